/*
 * Draws the image as a circle instead of using ImageView's normal drawing. onDraw works out the
 * circle from the padded size and rebuilds a BitmapShader only when the drawable, its bitmap or
 * the size changes. It then paints the circle plus an optional stroke border, and non-bitmap
 * drawables are first rendered to a bitmap. super.onDraw is never called, so scaleType and the
 * image matrix have no effect.
 */
package com.evrivel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrivel.visitor_android.R;

/**
 * 圆形头像：把图片居中裁成圆形画出来，可选一圈描边（border_width / border_color）
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	private int borderWidth = 0;
	private int borderColor = Color.BLACK;

	/** 当前着色器对应的图片和尺寸，变了才重建 */
	private Drawable shaderDrawable;
	private Bitmap shaderBitmap;
	private int shaderWidth, shaderHeight;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without attrs, as when the view is created from code, the border stays 0 wide and black.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CircleImageView, defStyle, 0);
			borderWidth = a.getDimensionPixelSize(
					R.styleable.CircleImageView_border_width, 0);
			borderColor = a.getColor(R.styleable.CircleImageView_border_color,
					Color.BLACK);
			a.recycle();
		}
		// Stroke style draws only the ring for the border.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no drawable or no positive content area, nothing is drawn at all, not even the
		// border.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// For example, content of 100x80 with a 4px border gives a radius of 40 and an innerRadius
		// of 36.
		float radius = Math.min(width, height) / 2f;
		float innerRadius = radius - borderWidth;

		// A border as thick as the radius leaves no room for the image, so only the ring is drawn.
		if (innerRadius > 0) {
			Bitmap source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable)
					.getBitmap() : null;
			// A non-bitmap drawable counts as unchanged here, so its rendered bitmap is reused
			// until the drawable object or the size changes.
			boolean sameBitmap = source == null || source == shaderBitmap;
			if (drawable != shaderDrawable || !sameBitmap
					|| width != shaderWidth || height != shaderHeight) {
				updateShader(drawable, source, width, height, cx, cy, innerRadius);
			}
			if (shaderBitmap != null) {
				canvas.drawCircle(cx, cy, innerRadius, bitmapPaint);
			}
		}
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// The stroke is centered on its path, so radius minus half the border keeps it inside
			// the view. With a 4px border the path is at 38 and the stroke covers 36 to 40, right
			// up to the image edge.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	/** 图片居中裁剪（centerCrop）后铺进圆里 */
	private void updateShader(Drawable drawable, Bitmap source, int width,
			int height, float cx, float cy, float innerRadius) {
		shaderDrawable = drawable;
		shaderWidth = width;
		shaderHeight = height;
		shaderBitmap = source != null ? source : drawToBitmap(drawable, width,
				height);
		// An empty or missing bitmap clears the shader, and onDraw then draws only the border.
		if (shaderBitmap == null || shaderBitmap.getWidth() <= 0
				|| shaderBitmap.getHeight() <= 0) {
			shaderBitmap = null;
			bitmapPaint.setShader(null);
			return;
		}
		int bw = shaderBitmap.getWidth();
		int bh = shaderBitmap.getHeight();
		// This is a center crop: the larger scale makes the shorter side fill the diameter. A
		// diameter of 72 on a 200x100 bitmap gives max(0.36, 0.72) = 0.72, so the bitmap becomes
		// 144x72, centered on the circle.
		float scale = Math.max(2 * innerRadius / bw, 2 * innerRadius / bh);
		shaderMatrix.setScale(scale, scale);
		// The translation puts the center of the scaled bitmap on cx, cy.
		shaderMatrix.postTranslate(cx - bw * scale / 2f, cy - bh * scale / 2f);
		// CLAMP only matters beyond the bitmap edges, which the circle never reaches after this
		// scaling.
		BitmapShader shader = new BitmapShader(shaderBitmap,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
	}

	/** 非位图的Drawable（颜色、形状等）先画到一张位图上 */
	private Bitmap drawToBitmap(Drawable drawable, int width, int height) {
		// Drawables without an intrinsic size, such as a plain color, use the view's content size
		// instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The old bounds are restored so that the view's own use of the drawable is not affected.
		Rect oldBounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		drawable.setBounds(oldBounds);
		return bitmap;
	}
}
