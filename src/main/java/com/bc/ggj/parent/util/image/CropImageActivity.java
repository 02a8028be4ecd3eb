/*
 * Loads the image at the path extra, cuts out the largest centered square and shows it. On the
 * sure button it writes the square as a JPEG in the cache directory and returns that file's path
 * with RESULT_OK.
 */
package com.bc.ggj.parent.util.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;

/**
 * 裁剪图片：取 extra path 的图片中间的正方形，确定后保存，并把新文件的路径作为 path 返回
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_activity);
		setCustomActionBar(BaseApplication.getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("裁剪图片");
		rightTV.setVisibility(View.GONE);
		findViewById(R.id.crop_sure).setOnClickListener(this);
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		// decodeFile gives null for a missing or undecodable file, and the screen then closes with
		// a prompt.
		if (source == null) {
			BaseApplication.showPormpt("图片无法打开");
			finish();
			return;
		}
		int size = Math.min(source.getWidth(), source.getHeight());
		// The offsets center the square: a 400×300 image gives size 300 at x 50, y 0.
		cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
	}

	@Override
	public void onClick(View v) {
		// A timestamp in the name gives each save its own file.
		File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream stream = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
		} catch (IOException e) {
			BaseApplication.showPormpt("图片保存失败");
			// On a write failure the screen stays open and no result is set.
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
		finish();
	}
}
