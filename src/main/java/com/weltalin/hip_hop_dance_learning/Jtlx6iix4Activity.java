/*
 * Shows step 4 of a dance lesson part. It reads the part name and a background colour from the
 * launching Intent, sets the title and step labels, and loads the picture at "<part>/step4.jpg"
 * from the app assets. The previous button goes back through onBackPressed, which runs the
 * StartApp back hook first. The next button opens Jtlx6iix5Activity with the same two extras,
 * which are the only state the step screens pass along. The options menu opens an about or privacy
 * link, or shows an ad-consent dialog whose answer goes to the StartApp SDK and to shared
 * preferences.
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

public class Jtlx6iix4Activity extends AppCompatActivity {
    
    
    /**
     * Part comes from the "part" extra and is null when that extra is absent; string concatenation
     * then puts the text "null" into the title and the asset path. Step is fixed to "4" in
     * onCreate and is used for both the step label and the image file name.
     */
    String Part, Step;

    @Override
    public void onBackPressed() {
        // The ad SDK's back-press hook runs before super.onBackPressed finishes the activity. The
        // previous button also calls this method, so both ways back pass through the hook.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do47nunp4);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Step = "4";
        Part = getIntent().getStringExtra("part");
        // A missing "color" extra defaults to 0, which as an ARGB colour is fully transparent. It
        // is captured as final so the next-button listener can forward it.
        final int colorId = getIntent().getIntExtra("color", 0);
        ConstraintLayout cl4 = findViewById(R.id.cl4);
        cl4.setBackgroundColor(colorId);
        ImageButton imgButtonPrev = findViewById(R.id.imgButtonPrev);
        imgButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageButton imgButtonNext = findViewById(R.id.imgButtonNext);
        imgButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same part and colour are forwarded to step 5. This activity is not finished
                // here.
                Intent intent = new Intent(Jtlx6iix4Activity.this, Jtlx6iix5Activity.class);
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
        // Example: with Part "3" and Step "4" the asset path is "3/step4.jpg". If loading fails,
        // the helper returns null and the view receives that null.
        imgView.setImageBitmap(getImageFromAssetsFile(Jtlx6iix4Activity.this, Part + "/step" + Step + ".jpg"));
    }

    /**
     * Opens the named asset through the AssetManager and decodes it with BitmapFactory. It returns
     * null when the asset cannot be opened, where the IOException is only printed, and also when
     * the bytes cannot be decoded as an image.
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
        // Every case, including any item id not listed, returns true and so marks the selection as
        // handled. A failure to start the viewer, for example when no app handles the URI, is
        // swallowed.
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
                    // A null callback is passed here, so the buttons skip the callback step.
                    // Cancelling this dialog records nothing, as onCancel below shows.
                    showJtlx6iixGdprDialog(null);
                } catch (Exception ignored) {
                }
                break;
        }
        return true;
    }
    
    

    /**
     * Key of the boolean set to true in the "gdpr_prefs" file after any consent answer, whether
     * yes or no.
     */
    private static final String SHARED_PREFS_GDPR_SHOWN = "gdpr_dlg_was_shown";
    public static final String PREFS_GDPR = "gdpr_prefs";

    /**
     * Write personalization tracking consent.
     */
    private void writePersJtlx6iixAdsConsent(boolean isConsent) {
        // Passes the choice to the StartApp SDK with the current time as its timestamp, then marks
        // the dialog as shown. commit writes synchronously and its result is ignored.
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
        // A full Dialog with a light, title-less theme is used instead of an AlertDialog, so the
        // inflated layout supplies all the text and buttons.
        final Dialog dlgJtlx6iix = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dlgJtlx6iix.setContentView(view);
        view.findViewById(R.id.okJtlx6iixBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is callback, then the consent write, then dismiss. dismiss does not
                // fire the OnCancelListener below, so a button press records consent once.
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
                // A cancel, such as the back key, writes a refusal only when a callback was
                // supplied. With the null callback from the menu, neither the SDK nor the
                // preferences change.
                if (callback != null) {
                    callback.run();
                    writePersJtlx6iixAdsConsent(false);
                }

            }
        });
        dlgJtlx6iix.show();
    }
}
