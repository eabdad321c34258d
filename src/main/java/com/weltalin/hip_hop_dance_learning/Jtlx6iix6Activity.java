/*
 * Shows step 6, the last step in this chain of lesson screens. It reads the part and colour
 * extras, fills the title and step labels, and loads "<part>/step6.jpg" from assets into the main
 * image. The next button is hidden, so the previous button is the only way back in the layout. It
 * goes through onBackPressed, which calls the StartApp back hook first. The options menu matches
 * the other step screens: the about and privacy links, and an ad-consent dialog recorded in the
 * StartApp SDK and the "gdpr_prefs" preferences.
 */
package com.weltalin.hip_hop_dance_learning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

public class Jtlx6iix6Activity extends AppCompatActivity {
    
    
    /**
     * Step is fixed to "6". Part is copied from the "part" extra and shows as "null" in the text
     * and path when that extra is absent.
     */
    String Part, Step;

    @Override
    public void onBackPressed() {
        // The StartApp hook is called before the normal back handling finishes the activity, and
        // the previous button shares this path.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do47nunp6);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Step = "6";
        Part = getIntent().getStringExtra("part");
        // The default of 0 is a transparent colour. It is applied only to this screen's root
        // layout, because no next screen is opened from here.
        final int colorId = getIntent().getIntExtra("color", 0);
        ConstraintLayout cl6 = findViewById(R.id.cl6);
        cl6.setBackgroundColor(colorId);
        ImageButton imgButtonPrev = findViewById(R.id.imgButtonPrev);
        imgButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageButton imgButtonNext = findViewById(R.id.imgButtonNext);
        // Hidden rather than removed: INVISIBLE keeps its space in the layout. No click listener
        // is attached.
        imgButtonNext.setVisibility(View.INVISIBLE);
        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText(getString(R.string.do47nunplesson) + " " + Part);
        TextView textViewStep = findViewById(R.id.textViewStep);
        textViewStep.setText(getString(R.string.do47nunpstep) + " " + Step);
        ImageView imgView = findViewById(R.id.imgViewBig);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setAdjustViewBounds(true);
        // Example: Part "2" gives the asset path "2/step6.jpg". A null result from the helper is
        // handed to the view unchanged.
        imgView.setImageBitmap(getImageFromAssetsFile(Jtlx6iix6Activity.this, Part + "/step" + Step + ".jpg"));
    }

    /**
     * Decodes an asset into a Bitmap. It gives null when the file cannot be opened, with the stack
     * trace printed, or when the data is not a decodable image.
     */
    public static Bitmap getImageFromAssetsFile(Context cntx, String fileName) {
        Bitmap bitmap = null;
        AssetManager assetManager = cntx.getResources().getAssets();
        InputStream istr;
        try {
            istr = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each matched case catches and drops any exception, and the method reports every item as
        // handled by returning true.
        switch(id){
            case R.id.action_about:
                Uri uriAbout = Uri.parse(getString(R.string.abotdo47nunplnk));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uriAbout));
                } catch (Exception ignored) {
                }
                break;
            case R.id.action_privacy:
                Uri uriPrivacy = Uri.parse(getString(R.string.policdo47nunplnk));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uriPrivacy));
                } catch (Exception ignored) {
                }
                break;
            case R.id.action_ads:
                try {
                    // The null callback means the buttons only store consent and dismiss.
                    // Cancelling stores nothing.
                    showJtlx6iixGdprDialog(null);
                } catch (Exception ignored) {
                }
                break;
        }
        return true;
    }
    
    

    /**
     * Key set to true in the "gdpr_prefs" file after any answer, accept or decline.
     */
    private static final String SHARED_PREFS_GDPR_SHOWN = "gdpr_dlg_was_shown";
    public static final String PREFS_GDPR = "gdpr_prefs";

    /**
     * Write personalization tracking consent.
     */
    private void writePersJtlx6iixAdsConsent(boolean isConsent) {
        // The SDK is told the choice and its time first, then the shown-flag is committed
        // synchronously.
        StartAppSDK.setUserConsent(this, "pas",
                System.currentTimeMillis(), isConsent);
        SharedPreferences sp = getSharedPreferences(PREFS_GDPR, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHARED_PREFS_GDPR_SHOWN, true);
        editor.commit();
    }

    /**
     * Show GDPR personalization dialog.
     */
    private void showJtlx6iixGdprDialog(final Runnable callback) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dlg_do47nunpgdpr, null);
        final Dialog dlgJtlx6iix = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dlgJtlx6iix.setContentView(view);
        view.findViewById(R.id.okJtlx6iixBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run as callback, consent write, then dismiss. dismiss bypasses the
                // cancel listener, so each press records one answer.
                if (callback != null) callback.run();
                writePersJtlx6iixAdsConsent(true);
                dlgJtlx6iix.dismiss();
            }
        });
        view.findViewById(R.id.cancelJtlx6iixBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.run();
                writePersJtlx6iixAdsConsent(false);
                dlgJtlx6iix.dismiss();
            }

        });
        dlgJtlx6iix.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // A refusal is stored on cancel only when a callback exists, which the menu path
                // never supplies.
                if (callback != null) {
                    callback.run();
                    writePersJtlx6iixAdsConsent(false);
                }

            }
        });
        dlgJtlx6iix.show();
    }
}
