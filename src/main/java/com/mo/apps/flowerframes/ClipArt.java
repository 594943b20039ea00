package com.mo.apps.flowerframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A movable overlay on the picture: a sparkle, artwork or sticker image inside an edit box. Dragging
 * moves it within root; a tap runs its click listener and leaves it alone selected. The edit box is a
 * border with two handles, delete and resize, and disableAll hides it.
 */
public class ClipArt extends RelativeLayout {
    public ImageView image;
    View content;
    View border;
    ImageView delete;
    ImageView resize;
    /**
     * The controls panel of this kind of overlay; deleting the overlay hides it.
     */
    private View panel;
    private float downX, downY;
    private int startLeft, startTop, startWidth, startHeight;
    private boolean moved;

    /**
     * The path and type are accepted as given and not used.
     */
    public ClipArt(Context context, Bitmap bitmap, String path, int type, View panel) {
        this(context, panel);
        image = new ImageView(context);
        image.setImageBitmap(bitmap);
        setContent(image);
    }

    ClipArt(Context context, View panel) {
        super(context);
        this.panel = panel;
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        border = new View(context);
        GradientDrawable line = new GradientDrawable();
        line.setStroke(2, Color.WHITE, 6, 4);
        border.setBackground(line);
        delete = new ImageView(context);
        delete.setImageResource(R.drawable.ic_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        resize = new ImageView(context);
        resize.setImageResource(R.drawable.ic_resize);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startWidth = content.getWidth();
                    startHeight = content.getHeight();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The content gets an exact size and the overlay wraps it, edit box included.
                    ViewGroup.LayoutParams size = content.getLayoutParams();
                    size.width = Math.max(resize.getWidth(), startWidth + (int) (event.getRawX() - downX));
                    size.height = Math.max(resize.getHeight(), startHeight + (int) (event.getRawY() - downY));
                    content.setLayoutParams(size);
                }
                return true;
            }
        });
    }

    /**
     * Puts the overlay's content inside the edit box, inset so the handles sit on its corners.
     */
    void setContent(View view) {
        content = view;
        content.setId(View.generateViewId());
        int inset = (int) (12 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams place = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        place.setMargins(inset, inset, inset, inset);
        addView(content, place);
        RelativeLayout.LayoutParams around = new RelativeLayout.LayoutParams(0, 0);
        around.addRule(ALIGN_LEFT, content.getId());
        around.addRule(ALIGN_TOP, content.getId());
        around.addRule(ALIGN_RIGHT, content.getId());
        around.addRule(ALIGN_BOTTOM, content.getId());
        addView(border, around);
        RelativeLayout.LayoutParams topLeft = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topLeft.addRule(ALIGN_PARENT_LEFT);
        topLeft.addRule(ALIGN_PARENT_TOP);
        addView(delete, topLeft);
        // Aligned to the content, as parent alignment would stretch the overlay over all of root.
        RelativeLayout.LayoutParams bottomRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomRight.addRule(ALIGN_RIGHT, content.getId());
        bottomRight.addRule(ALIGN_BOTTOM, content.getId());
        bottomRight.setMargins(0, 0, -inset, -inset);
        addView(resize, bottomRight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = place.leftMargin;
                startTop = place.topMargin;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX), dy = (int) (event.getRawY() - downY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    place.leftMargin = startLeft + dx;
                    place.topMargin = startTop + dy;
                    setLayoutParams(place);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // The click listener deselects every overlay, so this one is selected after it.
                    performClick();
                    showEditBox(VISIBLE);
                }
                break;
        }
        return true;
    }

    void delete() {
        ((ViewGroup) getParent()).removeView(this);
        panel.setVisibility(GONE);
    }

    private void showEditBox(int visibility) {
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        resize.setVisibility(visibility);
    }

    /**
     * Hides the edit box, so it is not drawn into a capture of the picture.
     */
    public void disableAll() {
        showEditBox(INVISIBLE);
    }
}
