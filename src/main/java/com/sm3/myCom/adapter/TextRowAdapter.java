/*
 * List adapter that renders string labels in one of two row layouts chosen by the constructor: a
 * single label, or a label with an optional subtitle and an image. Every text passes through
 * FontHelper.prepareText and gets the FontHelper typeface. getView reuses recycled rows, which
 * works because one adapter only ever produces one layout.
 */
package com.sm3.myCom.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm3.WordFinder.R;
import com.sm3.myCom.font.FontHelper;

public final class TextRowAdapter extends ArrayAdapter {
	private int rowStyleSingle = 2;
	private int rowStyleImage = 4;
	private int currentStyle;
	protected int[] rowColors = new int[] { 0xFFB52FFB, 0xFFC35AFA };
	protected String[] labels;
	private int[] images;
	protected Typeface typeface;
	protected Activity activity;
	protected String[] subtitles;

	public TextRowAdapter(final Activity activity, final String[] labels) {
		super(activity, R.layout.row1, labels);
		this.activity = activity;
		this.labels = labels;
		this.typeface = FontHelper.getTypeface(activity);
		this.currentStyle = this.rowStyleSingle;
	}

	/**
	 * Precondition: subtitles and images must have at least as many entries as labels, with no
	 * null subtitle, since getView indexes all three by the same position.
	 */
	public TextRowAdapter(final Activity activity, final String[] labels,
			final String[] subtitles, final int[] images) {
		super(activity, R.layout.row2img1, labels);
		this.activity = activity;
		this.labels = labels;
		this.subtitles = subtitles;
		this.images = images;
		this.currentStyle = this.rowStyleImage;
		this.typeface = FontHelper.getTypeface(activity);
	}

	private String getLabelText(final int i) {
		return FontHelper.prepareText(this.labels[i]);
	}

	@Override
	public final View getView(final int i, View row, final ViewGroup parent) {
		if (this.currentStyle == this.rowStyleSingle) {
			// A row is only inflated when no recycled one is given; its views are then overwritten
			// for position i.
			if (row == null) {
				row = this.activity.getLayoutInflater().inflate(R.layout.row1,
						parent, false);
			}
			final TextView lbl = (TextView) row.findViewById(R.id.label);
			lbl.setText(getLabelText(i));
			lbl.setTypeface(this.typeface);
		} else {
			if (row == null) {
				row = this.activity.getLayoutInflater().inflate(
						R.layout.row2img1, parent, false);
			}
			final TextView t1 = (TextView) row.findViewById(R.id.r2Img1_lbl1);
			t1.setText(getLabelText(i));
			t1.setTypeface(this.typeface);
			final TextView t2 = (TextView) row.findViewById(R.id.r2Img1_lbl2);
			// A blank subtitle hides the second label. Setting it VISIBLE again is needed because
			// a recycled row may have been hidden for an earlier position.
			if (this.subtitles[i].trim().length() > 0) {
				t2.setVisibility(View.VISIBLE);
				t2.setText(FontHelper.prepareText(this.subtitles[i]));
				t2.setTypeface(this.typeface);
			} else {
				t2.setVisibility(View.GONE);
			}
			final ImageView img = (ImageView) row.findViewById(R.id.r2Img1_img);
			img.setImageResource(this.images[i]);
		}
		return row;
	}
}
