/*
 * A ViewPager that keeps a map from page position to the object stored for it. Callers store it
 * with setObjectForPosition and read it back with findViewFromObject, which returns null when the
 * position has no stored View.
 */
package com.bc.ggj.parent.widget;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的 ViewPager：记下每一页的 View，供 destroyItem 找回
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect effect = TransitionEffect.Standard;
	/**
	 * Keyed by position, so a later put for the same position replaces the earlier object.
	 */
	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(position, obj);
	}

	public View findViewFromObject(int position) {
		Object obj = objects.get(position);
		return obj instanceof View ? (View) obj : null;
	}
}
