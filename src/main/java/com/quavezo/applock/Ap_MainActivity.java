/*
 * Shows the activity_main layout and makes each tap on the view with id start open
 * Ap_StartBtnActivity on top, leaving this screen in the back stack.
 */
package com.quavezo.applock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main screen opened by the splash: its Start button opens the lock-type chooser.
 */
public class Ap_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ap_MainActivity.this, Ap_StartBtnActivity.class);
                startActivity(intent);
            }
        });
    }
}
