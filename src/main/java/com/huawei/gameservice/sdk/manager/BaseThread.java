/*
 * Package-private Thread subclass with an empty constructor that adds no behaviour.
 */
package com.huawei.gameservice.sdk.manager;

class BaseThread extends Thread {

    BaseThread() {

    }
}
