/*
 * A recording-quality picker shown before screen recording starts, with two radio buttons
 * preselected from RecordManager's current definition. Cancel returns to the small floating
 * window. Continue saves the choice, starts recording with it and removes the dialog. The
 * selection is read from the standard button alone.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.manager.RecordManager;
import com.huawei.gameservice.sdk.manager.VideoDefinition;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.TextStyleUtil;

public class SVidDefinitionDialog extends LinearLayout implements View.OnClickListener
{
    
    private Context context;
    
    private RadioButton standardRadio;
    
    private RadioButton highRadio;
    
    public SVidDefinitionDialog(Context context)
    {
        super(context);
        
        this.context = context;
        LayoutInflater.from(context).inflate(PackageUtil.getLayoutId(context, "buoy_definition_dialog"), this);
        
        standardRadio = (RadioButton)findViewById(PackageUtil.getViewId(context, "standard_definition_radio"));
        highRadio = (RadioButton)findViewById(PackageUtil.getViewId(context, "high_definition_radio"));
        TextStyleUtil.applyTextStyle((TextView)findViewById(PackageUtil.getViewId(context, "record_definition_title")));
        TextStyleUtil.applyTextStyle((Button)findViewById(PackageUtil.getViewId(context, "cancel")));
        TextStyleUtil.applyTextStyle((Button)findViewById(PackageUtil.getViewId(context, "continues")));
        
        VideoDefinition definition = RecordManager.getInstance().getDefinition(context);
        // Any value other than Standard, including null, preselects High.
        if (VideoDefinition.Standard == definition)
        {
            standardRadio.setChecked(true);
            highRadio.setChecked(false);
        }
        else
        {
            standardRadio.setChecked(false);
            highRadio.setChecked(true);
        }
        
        // Both buttons share this listener; onClick tells them apart by resource id.
        Button cancelBtn = (Button)findViewById(PackageUtil.getViewId(context, "cancel"));
        cancelBtn.setOnClickListener(this);
        
        Button continueBtn = (Button)findViewById(PackageUtil.getViewId(context, "continues"));
        continueBtn.setOnClickListener(this);
        
    }
    
    private VideoDefinition getSelectedDefinition()
    {
        // An unchecked standard button means High, whatever the high button's own state.
        return standardRadio.isChecked() ? VideoDefinition.Standard : VideoDefinition.High;
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == PackageUtil.getViewId(context, "cancel"))
        {
            // Cancel only calls showSmallWindow; removeSVidDefinitionDialog is called on the
            // continue path alone.
            FloatWindowManager.getInstance().showSmallWindow(context);
        }
        else if (view.getId() == PackageUtil.getViewId(context, "continues"))
        {
            // The same selection is stored as the quality and also passed to startRecording.
            RecordManager.getInstance().setQuality(context, getSelectedDefinition());
            RecordManager.getInstance().startRecording(context, getSelectedDefinition());
            
            FloatWindowManager.getInstance().removeSVidDefinitionDialog(context);
        }
        
    }
}
