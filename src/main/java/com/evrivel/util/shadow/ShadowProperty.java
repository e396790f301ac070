/*
 * Mutable settings for ShadowViewHelper. Each setter returns this so calls can be chained, and any
 * value left unset stays 0. The shadow drawable reads these values on every draw, so later changes
 * appear on the next redraw.
 */
package com.evrivel.util.shadow;

/**
 * 阴影参数: 颜色、纵向偏移、模糊半径
 */
public class ShadowProperty {
	private int shadowColor;
	private int shadowDy;
	private int shadowRadius;

	public ShadowProperty setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public ShadowProperty setShadowDy(int shadowDy) {
		this.shadowDy = shadowDy;
		return this;
	}

	public ShadowProperty setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius;
		return this;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public int getShadowDy() {
		return shadowDy;
	}

	public int getShadowRadius() {
		return shadowRadius;
	}
}
