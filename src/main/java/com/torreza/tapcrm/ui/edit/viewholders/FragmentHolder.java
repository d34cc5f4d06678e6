package com.torreza.tapcrm.ui.edit.viewholders;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelFragment;

public class FragmentHolder extends BaseViewHolder<ModelEditData> {
    @BindView(R.id.linear_container)
    LinearLayout container;
    private AppCompatActivity activity;
    private Handler handler;

    public FragmentHolder(View itemView) {
        super(itemView);
        activity = (AppCompatActivity) itemView.getContext();
        handler = new Handler();
    }

    public void bindView(ModelFragment editData) {
        // The fragment swap waits one second, presumably until the row view is attached.
        // Exceptions inside are printed and ignored.
        handler.postDelayed(() -> {
            try {
                int id = container.getId();
                Fragment frag = activity.getSupportFragmentManager().findFragmentById(id);
                if (frag != null) {
                    // Removes any fragment already in this container before the container's id is
                    // changed.
                    activity.getSupportFragmentManager().beginTransaction().remove(frag).commit();
                }

                // The container needs an id no other row uses, or fragments land in the wrong row.
                // This takes a generated view id, which does not clash with other generated ids.
                int uniqueId = getUniqueId();
                container.setId(uniqueId);

                // The row's own fragment goes in; it is recreated only when it is the one just
                // removed, so another row's fragment is never carried over.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(container.getId(), frag == null || frag != editData.getFragment() ? editData.getFragment() : recreateFragment(editData, frag))
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 1000);
    }

    private int getUniqueId() {
        return View.generateViewId();
    }

    private Fragment recreateFragment(ModelFragment editData, Fragment fragment) {
        try {
            Fragment.SavedState savedState = activity.getSupportFragmentManager().saveFragmentInstanceState(fragment);

            // Needs a public no-arg constructor; the saved state carries the old fragment's UI
            // state over to the new instance.
            Fragment newInstance = fragment.getClass().newInstance();
            newInstance.setInitialSavedState(savedState);


            // The model then holds the new instance, so later binds refer to it.
            editData.setFragment(newInstance);

            return newInstance;
        } catch (Exception e) {
            throw new RuntimeException("Cannot reinstantiate fragment " + fragment.getClass().getName(), e);
        }
    }
}
