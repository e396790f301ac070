/*
 * Shows a single string in a TextView. The string is kept in the fragment's arguments rather than
 * in a field, so it survives when the system rebuilds the fragment.
 */
package com.evrivel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivel.visitor_android.R;

/**
 * 默认页面：只显示一段文字
 */
public class ContentFragment extends Fragment {

	private static final String KEY_TEXT = "text";

	/** 供系统重建页面时使用 */
	public ContentFragment() {
	}

	public ContentFragment(String text) {
		// 文字放进 arguments，页面重建后仍能显示
		Bundle args = new Bundle();
		args.putString(KEY_TEXT, text);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_text, container, false);
		TextView textView = (TextView) view.findViewById(R.id.text);
		Bundle args = getArguments();
		// A fragment built with the no-argument constructor has no arguments, and the layout's own
		// text stays in place.
		if (args != null) {
			textView.setText(args.getString(KEY_TEXT));
		}
		return view;
	}
}
