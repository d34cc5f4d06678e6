package com.torreza.tapcrm.ui.url_config;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.utility.BarcodeUtils;
import com.torreza.tapcrm.utility.CustomAlertDialog;

/**
 * Server URL setup: the scheme and address are typed or scanned from a QR code, checked by the
 * presenter against the server, then login opens.
 */
public class URLConfigurationActivity extends BaseActivity implements ConfigurationView {

    private static final String[] PROTOCOLS = {"http://", "https://"};

    private ConfigurationPresenter<ConfigurationView> presenter;
    private Localizer localizer;
    private Spinner spProtocol;
    private EditText etUrl;
    private ImageView backBtn;
    private View instructionLayout;
    private BarcodeUtils barcodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.lockPortraitOnPhones(this);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_url_configuration);
        localizer = getLocalizer();

        backBtn = findViewById(R.id.back_btn);
        spProtocol = findViewById(R.id.spProtocol);
        etUrl = findViewById(R.id.etUrl);
        instructionLayout = findViewById(R.id.instruction_layout);
        spProtocol.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, PROTOCOLS));
        ((TextView) findViewById(R.id.screen_title)).setText(localizer.getString("lbl_configure_url"));
        etUrl.setHint(localizer.getString("lbl_crm_url"));
        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setText(localizer.getString("lbl_submit"));
        TextView tvTryDemo = findViewById(R.id.tvTryDemo);
        tvTryDemo.setText(localizer.getString("lbl_try_demo"));
        TextView tvTakeTour = findViewById(R.id.tvTakeTour);
        tvTakeTour.setText(localizer.getString("lbl_take_tour"));

        barcodeUtils = new BarcodeUtils(this, this::onUrlScanned);
        presenter = new ConfigurationPresenterImpl<>(this);
        presenter.setView(this);

        tvTryDemo.setVisibility(presenter.isTryDemoEnable() ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(v -> onBackPressed());
        btnSubmit.setOnClickListener(v -> {
            Utils.hideKeyBoard(this);
            // From settings an unchanged URL only closes the screen; a changed one asks first.
            presenter.getServerInfo(!presenter.isForUrlChangeFromSetting());
        });
        tvTryDemo.setOnClickListener(v -> presenter.doTryDemo());
        tvTakeTour.setOnClickListener(v -> presenter.takeTour());
        findViewById(R.id.ivScan).setOnClickListener(v -> barcodeUtils.onBarcodeClick(false));

        if (presenter.canShowInstructions()) {
            RecyclerView rvInstructions = findViewById(R.id.rvInstructions);
            rvInstructions.setLayoutManager(new LinearLayoutManager(this));
            rvInstructions.setAdapter(new InstructionAdapter(this));
            Button btnDone = findViewById(R.id.btnInstructionDone);
            btnDone.setText(localizer.getString("lbl_get_started"));
            btnDone.setOnClickListener(v -> {
                getPreferences().setInstructionDone(true);
                instructionLayout.setVisibility(View.GONE);
            });
            instructionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onUrlScanned(String url) {
        String scheme = url.toLowerCase().startsWith("https://") ? PROTOCOLS[1] : PROTOCOLS[0];
        showSetUrl(scheme, url);
    }

    @Override
    public void showBackButton(boolean show) {
        backBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showShouldLoginAgainDialog() {
        CustomAlertDialog.showCallBackAlertDialog(this, null, localizer.getString("msg_url_change_login_again"), accepted -> {
            if (accepted)
                presenter.getServerInfo(true);
            return false;
        });
    }

    @Override
    public void gotoLogin(boolean isNewLogin, boolean demo) {
        Intent intent = new Intent(this, NewLoginActivity.class);
        intent.putExtra("is_from_setting", presenter.isForUrlChangeFromSetting());
        startActivity(intent);
        finishAffinity();
    }

    /**
     * The typed address without its scheme and without trailing slashes.
     */
    @Override
    public String getNamespaceUrl() {
        String url = etUrl.getText().toString().trim().replaceFirst("(?i)^https?://", "");
        while (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        return url;
    }

    @Override
    public String getNamespaceWithProtocol() {
        String typed = etUrl.getText().toString().trim().toLowerCase();
        String scheme = typed.startsWith(PROTOCOLS[1]) ? PROTOCOLS[1] : typed.startsWith(PROTOCOLS[0]) ? PROTOCOLS[0] : (String) spProtocol.getSelectedItem();
        String url = getNamespaceUrl();
        return url.isEmpty() ? url : scheme + url;
    }

    @Override
    public void onServerAuthenticationRequired() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText etUser = new EditText(this);
        etUser.setHint(localizer.getString("lbl_user_name"));
        EditText etPassword = new EditText(this);
        etPassword.setHint(localizer.getString("lbl_password"));
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(etUser);
        layout.addView(etPassword);
        new AlertDialog.Builder(this)
                .setTitle(localizer.getString("title_server_authentication"))
                .setView(layout)
                .setPositiveButton(localizer.getString("lbl_ok"), (dialog, which) -> {
                    presenter.storeServerAuthticationCredentials(etUser.getText().toString(), etPassword.getText().toString());
                    presenter.getServerInfo(true);
                })
                .setNegativeButton(localizer.getString("lbl_cancel"), null)
                .show();
    }

    @Override
    public void showSetUrl(String protocol, String namespaceUrl) {
        spProtocol.setSelection(PROTOCOLS[1].equalsIgnoreCase(protocol) ? 1 : 0);
        etUrl.setText(namespaceUrl == null ? "" : namespaceUrl.replaceFirst("(?i)^https?://", ""));
    }

    /**
     * The camera answer for the QR scan goes on to PermissionManager, whose callback starts the scan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeUtils.stopBarcodeScanner();
    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.barcode_layout).getVisibility() == View.VISIBLE) {
            barcodeUtils.stopBarcodeScanner();
            return;
        }
        // Login closed itself when it opened this screen, so going back opens it again.
        if (getIntent().getBooleanExtra("url_change", false))
            startActivity(new Intent(this, NewLoginActivity.class));
        // Without a configured server there is nothing to go back to.
        if (presenter.isUrlConfigured())
            super.onBackPressed();
        else
            finishAffinity();
    }
}
