/*
 * Shows text fetched from the server, rendered as HTML, with a back control that closes the
 * screen. It asks SecretDeclarationViewModel to load the content and observes the LiveData the
 * view model holds.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.About;

import com.zzhoujay.richtext.RichText;

public class SecretDeclarationActivity extends AppCompatActivity implements View.OnClickListener {
    private SecretDeclarationViewModel secretDeclarationViewModel;
    private TextView tvSecretDeclaration;
    private LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_declaration);
        secretDeclarationViewModel = ViewModelProviders.of(this).get(SecretDeclarationViewModel.class);
        tvSecretDeclaration = findViewById(R.id.tv_secret_declaration);
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        // Starting the request before observing is fine: LiveData hands its latest value to an
        // observer when observation starts, so a reply set earlier is still shown.
        secretDeclarationViewModel.getAbout();
        secretDeclarationViewModel.getAboutData().observe(this, new Observer<About>() {
            @Override
            public void onChanged(About about) {
                // Null content leaves the text view as it is instead of rendering.
                if (about.getContent() != null) {
                    RichText.fromHtml(about.getContent()).into(tvSecretDeclaration);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
