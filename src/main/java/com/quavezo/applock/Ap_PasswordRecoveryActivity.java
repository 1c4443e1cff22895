/*
 * Reuses the recovery layout with its save button relabelled Submit and compares the trimmed input
 * with the stored answer. On a match it nulls the lock type and both pattern and PIN entries in
 * Ap_MyPrefs, then starts Ap_StartBtnActivity and finishes.
 */
package com.quavezo.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks the recovery question; the right answer clears this app's own lock and opens the chooser,
 * where a new lock is set.
 */
public class Ap_PasswordRecoveryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        final EditText answer = (EditText) findViewById(R.id.answer);
        Button check = (Button) findViewById(R.id.save);
        check.setText("Submit");
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stored = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                        .getString(Ap_PasswordRecoverSetActivity.KEY_RECOVERY_ANSWER, null);
                // A null stored value means no answer was ever saved, so every input is refused;
                // the comparison is exact and case-sensitive, so "Blue" does not match "blue".
                if (stored == null || !stored.equals(answer.getText().toString().trim())) {
                    Toast.makeText(Ap_PasswordRecoveryActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
                    return;
                }
                Ap_MyPrefs prefs = new Ap_MyPrefs(Ap_PasswordRecoveryActivity.this);
                // All five values are cleared before the chooser starts, so it opens with no lock
                // type and no saved pattern or PIN entries left.
                prefs.settypescreen(null);
                prefs.setfirstpatternscreen(null);
                prefs.setsecondpatternscreen(null);
                prefs.setfirstpinlockscreen(null);
                prefs.setsecondpinlockscreen(null);
                Intent intent = new Intent(Ap_PasswordRecoveryActivity.this, Ap_StartBtnActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
