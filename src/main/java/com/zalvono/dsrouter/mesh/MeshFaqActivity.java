/*
 * Hosts the mesh help or FAQ page. It reads the document type, app name, section and anchor from
 * the launching intent, sets the title from the document type and places a MeshFaqFragment with
 * those values in the container. The toolbar's navigation button acts like the back button.
 */
package com.zalvono.dsrouter.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ContentInsetsHelper;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.ui3.help.DocumentType;

public class MeshFaqActivity extends AppCompatActivity {
    /**
     * Keys of the intent extras read in onCreate.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_SECTION = "section";
    public static final String KEY_ANCHOR = "anchor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ContentInsetsHelper.applyToContent(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeshFaqActivity.this.onBackPressed();
            }
        });

        // These defaults apply only when there is no intent; with an intent, any missing extra
        // comes back as null and replaces its default.
        String type = "Help";
        String appName = "";
        String section = "";
        String anchor = "";
        Intent intent = getIntent();
        if(intent!=null) {
            type = intent.getStringExtra(KEY_TYPE);
            appName = intent.getStringExtra(KEY_APP_NAME);
            section = intent.getStringExtra(KEY_SECTION);
            anchor = intent.getStringExtra(KEY_ANCHOR);
        }
        int titleId = DocumentType.getType(type).getTitleId();
        // A title id of 0 keeps the toolbar's existing title. The activity's title is set, as
        // onPostCreate puts it on the toolbar.
        if(titleId != 0) {
            setTitle(titleId);
        }

        MeshFaqFragment fragment = MeshFaqFragment.newInstance(type, appName, section, anchor);
        // getFragmentManager is the platform fragment manager, not the support one, so
        // MeshFaqFragment is placed through it.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // Hands this activity to the HTTP client library as its context.
        SyHttpClient.setContext(this);
    }
}
