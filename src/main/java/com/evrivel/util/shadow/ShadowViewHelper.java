/*
 * Adds a shadow to a view's background: a drawable that paints a blurred rectangle from the given
 * ShadowProperty. It is layered below any existing background, and the view is switched to
 * software rendering.
 */
package com.evrivel.util.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * 给 View 的背景加一层阴影: 阴影画在背景之下, 向下偏移 shadowDy, 边缘模糊 shadowRadius
 */
public class ShadowViewHelper {

	public static Drawable bindShadowHelper(final ShadowProperty property, View view) {
		Drawable shadow = new Drawable() {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			public void draw(Canvas canvas) {
				// The rectangle itself is also filled with the shadow color, so only the parts the
				// background does not cover stay visible.
				paint.setColor(property.getShadowColor());
				paint.setShadowLayer(property.getShadowRadius(), 0, property.getShadowDy(), property.getShadowColor());
				// The rectangle is inset by the radius on every side so that the blur stays inside
				// the bounds. For example, bounds 0..100 with radius 10 draw 10..90.
				canvas.drawRect(getBounds().left + property.getShadowRadius(), getBounds().top + property.getShadowRadius(),
						getBounds().right - property.getShadowRadius(), getBounds().bottom - property.getShadowRadius(), paint);
			}

			@Override
			public void setAlpha(int alpha) {
				paint.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
				paint.setColorFilter(cf);
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		};
		Drawable background = view.getBackground();
		// The first layer is drawn first, so the shadow sits under the old background. With no
		// background, the shadow is used on its own.
		Drawable result = background == null ? shadow : new LayerDrawable(new Drawable[] { shadow, background });
		view.setBackground(result);
		// On many Android versions, hardware acceleration does not draw setShadowLayer on shapes,
		// hence the software layer.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		return result;
	}
}
