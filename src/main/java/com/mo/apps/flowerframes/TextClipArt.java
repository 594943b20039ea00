package com.mo.apps.flowerframes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A movable text overlay: the same edit box as a sticker around a TextView that the text panel
 * styles. The shadow values are kept here, as the text view does not hand them back.
 */
public class TextClipArt extends ClipArt {
    public TextView text;
    public float shadowRadius = 0f;
    public float shadowX = 3f;
    public float shadowY = 3f;
    private ImageView addText;

    public TextClipArt(Context context, EditActivity activity, String value, View textDialog, ImageView addText) {
        super(context, textDialog);
        this.addText = addText;
        text = new TextView(context);
        text.setText(value);
        text.setTypeface(Typeface.DEFAULT);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        setContent(text);
    }

    @Override
    void delete() {
        super.delete();
        addText.setImageResource(R.drawable.ic_action_add_text_off);
    }
}
