/*
 * Builds a tile from tile_layout holding an image and a title, applying the image, title, size,
 * background and colours from XML attributes when it is created. init must run before the setters,
 * since it looks up the views they change; afterwards the setters replace the image or title.
 */
package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;

public class TileView extends LinearLayout {

	String title;
	int drawble;
	int color;
	String strColor;
	int paddingTop;
	int paddingLeft;
	int paddingRight;
	int paddingBottom;
	int tileImageColor;
	int tileTextColor;
	int padding = 0;
	int height = 0;
	int width = 0;
	TextView titleView;
	ImageView imageView;
	LinearLayout tileLayout;

	/**
	 * A tile made in code has no attributes: init inflates and looks up its views with the
	 * defaults, so the setters below can fill it.
	 */
	public TileView(Context context) {
		super(context);
		init(context, null);
    }
	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	public TileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	public void init(Context context, AttributeSet attrs) {
		// With null attributes every read returns its default, so a tile made in code has no
		// title, no image and wrap-content image size.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TileView, 0, 0);
		title = a.getString(R.styleable.TileView_tileL_title);
		drawble = a.getResourceId(R.styleable.TileView_tileF_src, 0);
		color = a.getResourceId(R.styleable.TileView_tileE_background, 0);
		// tileE_background is read both as a resource id and as a string: a reference (a colour or
		// a drawable) is set as the background resource, and only a colour value is parsed.
		strColor = a.getString(R.styleable.TileView_tileE_background);
		padding = a.getLayoutDimension(R.styleable.TileView_tileG_padding, 0);
		tileImageColor = a.getResourceId(R.styleable.TileView_tileA_imageTint, 0);
		tileTextColor = a.getResourceId(R.styleable.TileView_tileD_textColor, 0);
		// Missing sizes default to wrap-content, letting the image take its own size.
		height = a.getLayoutDimension(R.styleable.TileView_tileB_imageHeight, LayoutParams.WRAP_CONTENT);
		width = a.getLayoutDimension(R.styleable.TileView_tileC_imageWidth, LayoutParams.WRAP_CONTENT);
		a.recycle();

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.tile_layout, this);
		titleView = findViewById(R.id.tile_title);
		imageView = findViewById(R.id.tile_image);
		imageView.getLayoutParams().width =  width;
		imageView.getLayoutParams().height =  height;
		titleView.setText(title);
		// With no src attribute the id is 0, which leaves the image empty.
		imageView.setImageResource(drawble);
		tileLayout = findViewById(R.id.tile_frame);


		// A colour value gives no resource id, so it is parsed; a reference skips this and is
		// applied by the next check instead.
		if (strColor != null && color == 0) {
			tileLayout.setBackgroundColor(Color.parseColor(strColor));
		}
		if (color !=0) {
			tileLayout.setBackgroundResource(color);
		}
        // Tint and text colour are colour resource ids, resolved through the context before use; 0
        // leaves the layout's own colours.
        if(tileImageColor !=0) {
            Utils.changeImageColor(imageView, ContextCompat.getColor(context, tileImageColor));
        }
        if(tileTextColor !=0) {
        	titleView.setTextColor(ContextCompat.getColor(context, tileTextColor));
		}

	}

	public void setTileImageResource(int resId){
		imageView.setImageResource(resId);
	}
	public void setTileImageBitmap(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}
	public void setTileTitle(String strTitle){
		titleView.setText(strTitle);
	}

}
