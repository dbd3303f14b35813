package com.bralelix.module.share.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelix.framework.AlgBaseActivity;

import h.d.j.share.QrCodeHelper;

/** Shows the QR code of the shared link ("source_url") under its title ("source_title"). */
public class AEQRCodeActivity extends AlgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // A missing title extra shows as empty text.
        title.setText(getIntent().getStringExtra("source_title"));
        root.addView(title);
        ImageView code = new ImageView(this);
        // 240dp converted to pixels, e.g. 720 px at density 3.0. The bitmap is drawn at that size,
        // so the view does not scale it.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        // A missing source_url extra reaches the helper as null.
        Bitmap bitmap = QrCodeHelper.createDefaultQrBitmap(getIntent().getStringExtra("source_url"), size, size);
        code.setImageBitmap(bitmap);
        // The layout params match the bitmap size.
        root.addView(code, new LinearLayout.LayoutParams(size, size));
        setContentView(root);
    }

    @Override
    public String getPage() {
        return "share_qrcode";
    }

    @Override
    public String getSPM_B() {
        return "share_qrcode";
    }

    @Override
    public boolean needTrack() {
        return true;
    }
}
