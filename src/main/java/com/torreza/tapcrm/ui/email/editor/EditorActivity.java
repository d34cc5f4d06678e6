package com.torreza.tapcrm.ui.email.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DialogUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Rich text editor for an email body. The html to edit comes in the "html" extra; "Done" returns
 * the edited html under the same key with RESULT_OK.
 */
public class EditorActivity extends BaseActivity {
    public static final String EXTRA_HTML = "html";
    private static final int MENU_DONE = 1;

    @BindView(R.id.email_editor_toolbar) Toolbar mToolBar;
    @BindView(R.id.editor) RichEditor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_editor);
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        mToolBar.setTitle(getLocalizer().getString("lbl_body"));
        mToolBar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        mEditor.setPlaceholder(getLocalizer().getString("lbl_body"));
        String html = getIntent().getStringExtra(EXTRA_HTML);
        if (html != null) mEditor.setHtml(html);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_DONE, 0, getLocalizer().getString("lbl_done")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_DONE) return super.onOptionsItemSelected(item);
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_HTML, mEditor.getHtml()));
        finish();
        return true;
    }

    /**
     * Opens the colour picker and hands the chosen colour to onColor.
     */
    private void pickColor(java.util.function.IntConsumer onColor) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setColor(Color.BLACK).create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                onColor.accept(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {
            }
        });
        dialog.show(getFragmentManager(), "color_picker");
    }

    void attemptUndo() { mEditor.undo(); }

    void attemptRedo() { mEditor.redo(); }

    void attemptBold() { mEditor.setBold(); }

    void attemptItalic() { mEditor.setItalic(); }

    void attemptSubscript() { mEditor.setSubscript(); }

    void attemptSuperscript() { mEditor.setSuperscript(); }

    void attemptStrikethrough() { mEditor.setStrikeThrough(); }

    void attemptUnderline() { mEditor.setUnderline(); }

    void attemptHeading1() { mEditor.setHeading(1); }

    void attemptHeading2() { mEditor.setHeading(2); }

    void attemptHeading3() { mEditor.setHeading(3); }

    void attemptHeading4() { mEditor.setHeading(4); }

    void attemptHeading5() { mEditor.setHeading(5); }

    void attemptHeading6() { mEditor.setHeading(6); }

    void attemptTextColor() { pickColor(mEditor::setTextColor); }

    void attemptBgColor() { pickColor(mEditor::setTextBackgroundColor); }

    void attemptIndent() { mEditor.setIndent(); }

    void attemptOutdent() { mEditor.setOutdent(); }

    void attemptAlignLeft() { mEditor.setAlignLeft(); }

    void attemptAlignCenter() { mEditor.setAlignCenter(); }

    void attemptBlockQuote() { mEditor.setBlockquote(); }

    void attemptLink() { CustomAlertDialog.showAddLinkUrlDialog(this, (title, url) -> mEditor.insertLink(url, title)); }

    void attemptInsertBullets() { mEditor.setBullets(); }

    void attemptInsertNumbers() { mEditor.setNumbers(); }

    void attemptInsertImage() { DialogUtils.showAddImageUrlDialog(this, url -> mEditor.insertImage(url, "image")); }

    void attemptInsertCheckbox() { mEditor.insertTodo(); }
}
