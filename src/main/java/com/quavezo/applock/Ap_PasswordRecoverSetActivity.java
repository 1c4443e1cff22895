/*
 * Trims the answer field, refuses blank input with a toast, and otherwise stores the answer under
 * KEY_RECOVERY_ANSWER, then starts Ap_ActivityFragment and finishes, so back does not return to
 * this screen.
 */
package com.quavezo.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavezo.applock.tablayout.Ap_ActivityFragment;

/**
 * Asks for the answer to the recovery question once a lock is confirmed, keeps it in the
 * "MyPreferences" file and opens the app list.
 */
public class Ap_PasswordRecoverSetActivity extends AppCompatActivity {

    /**
     * Public so Ap_PasswordRecoveryActivity reads the answer under the same key it is saved with.
     */
    public static final String KEY_RECOVERY_ANSWER = "recovery_answer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        final EditText answer = (EditText) findViewById(R.id.answer);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = answer.getText().toString().trim();
                if (value.isEmpty()) {
                    Toast.makeText(Ap_PasswordRecoverSetActivity.this, "Please enter an answer", Toast.LENGTH_SHORT).show();
                    return;
                }
                // commit() writes synchronously before the next screen starts; the trimmed text is
                // stored, so "  blue " is kept as "blue", and Ap_PasswordRecoveryActivity trims
                // its input the same way.
                getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                        .putString(KEY_RECOVERY_ANSWER, value).commit();
                Intent intent = new Intent(Ap_PasswordRecoverSetActivity.this, Ap_ActivityFragment.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
