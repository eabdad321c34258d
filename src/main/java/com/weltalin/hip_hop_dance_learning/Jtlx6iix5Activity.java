/*
 * Shows step 5 of a lesson part: it takes the part name and background colour from the Intent
 * extras, labels the screen, and displays "<part>/step5.jpg" from the assets. The previous button
 * uses the standard back handling, because this class does not override onBackPressed. The next
 * button starts Jtlx6iix6Activity with the same extras. The options menu links to the about and
 * privacy pages or opens the ad-consent dialog, which reports the choice to the StartApp SDK and
 * flags it in the "gdpr_prefs" preferences.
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

import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

public class Jtlx6iix5Activity extends AppCompatActivity {
    
    
    /**
     * Step is set to "5" in onCreate and builds both the label and the image path. Part is
     * whatever the "part" extra held, and may be null.
     */
    String Part, Step;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do47nunp5);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These fields are assigned before any listener can run, so the next button always sees
        // the values loaded here.
        Step = "5";
        Part = getIntent().getStringExtra("part");
        // The colour defaults to 0, which is transparent, when the extra is missing. The same
        // value is passed on to step 6 unchanged.
        final int colorId = getIntent().getIntExtra("color", 0);
        ConstraintLayout cl5 = findViewById(R.id.cl5);
        cl5.setBackgroundColor(colorId);
        ImageButton imgButtonPrev = findViewById(R.id.imgButtonPrev);
        imgButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no onBackPressed override here, so this button gets the plain AppCompat
                // back behaviour and no ad hook.
                onBackPressed();
            }
        });
        ImageButton imgButtonNext = findViewById(R.id.imgButtonNext);
        imgButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts step 6 on top of this screen and does not finish this one.
                Intent intent = new Intent(Jtlx6iix5Activity.this, Jtlx6iix6Activity.class);
                intent.putExtra("part", Part);
                intent.putExtra("color", colorId);
                startActivity(intent);
            }
        });
        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText(getString(R.string.do47nunplesson) + " " + Part);
        TextView textViewStep = findViewById(R.id.textViewStep);
        textViewStep.setText(getString(R.string.do47nunpstep) + " " + Step);
        ImageView imgView = findViewById(R.id.imgViewBig);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setAdjustViewBounds(true);
        // Example: Part "1" gives the asset path "1/step5.jpg". A missing or undecodable file
        // yields a null bitmap.
        imgView.setImageBitmap(getImageFromAssetsFile(Jtlx6iix5Activity.this, Part + "/step" + Step + ".jpg"));
    }

    /**
     * Returns the decoded Bitmap or null. An IOException from open is printed and turned into
     * null, and BitmapFactory itself returns null for data it cannot decode.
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
        // Link failures are caught and ignored, and the method returns true for any item, handled
        // or not.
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
                    // With a null callback, only the two buttons record consent. Closing the
                    // dialog by cancelling leaves the earlier state as it was.
                    showJtlx6iixGdprDialog(null);
                } catch (Exception ignored) {
                }
                break;
        }
        return true;
    }
    
    

    /**
     * Preference key for the "dialog was shown" flag. It is written as true whichever answer the
     * user gives.
     */
    private static final String SHARED_PREFS_GDPR_SHOWN = "gdpr_dlg_was_shown";
    public static final String PREFS_GDPR = "gdpr_prefs";

    /**
     * Write personalization tracking consent.
     */
    private void writePersJtlx6iixAdsConsent(boolean isConsent) {
        // The SDK call comes first, then the flag is stored with a blocking commit.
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
        // The callback runs before consent is written and the dialog is dismissed. Because dismiss
        // does not trigger the cancel listener, the answer is not written twice.
        view.findViewById(R.id.okJtlx6iixBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Only a non-null callback leads to a stored refusal on cancel, so the menu path
                // stores none.
                if (callback != null) {
                    callback.run();
                    writePersJtlx6iixAdsConsent(false);
                }

            }
        });
        dlgJtlx6iix.show();
    }
}
