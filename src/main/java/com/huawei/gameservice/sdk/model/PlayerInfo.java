package com.huawei.gameservice.sdk.model;

/**
 * The player's role in the game, as the GameBox knows it.
 */
public class PlayerInfo extends JsonBean {
    public String roleName_;

    /**
     * Kept as text; a numeric JSON level is stored as its string form.
     */
    public String roleLevel_;

    public String zone_;
}
