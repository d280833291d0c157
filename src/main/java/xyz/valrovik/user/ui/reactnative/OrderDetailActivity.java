/*
 * Shows ComingOrderDetailFragment for the requestId passed in the intent extras, under a toolbar
 * whose title and subtitle fragments can change. BaseActivity receives the layout from
 * getContentViewId and the first fragment from createMainFragment. Later fragments are swapped in
 * through replaceFragment, which pushes sub-fragments onto the back stack. onBackPressed pops that
 * stack before letting the activity close.
 */
package xyz.valrovik.user.ui.reactnative;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.common.ui.base.MvpFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.base.BaseActivity;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;

public class OrderDetailActivity extends BaseActivity {

    private static final int CONTENT_VIEW_ID = 10101010;
    private static final int CONTENT_ACTIVITY_ID = 20202020;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar must be set as the support action bar before the getSupportActionBar calls
        // below; the title starts as a fixed string.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Đánh giá");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected Fragment createMainFragment() {
        // The extra is read as a long and cut to an int; for example 5L gives 5. A missing key
        // reads as 0, and values above Integer.MAX_VALUE wrap.
        int requestId = Long.valueOf(getIntent().getExtras().getLong("requestId")).intValue();
        return ComingOrderDetailFragment.newInstance(requestId);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = this.getSupportFragmentManager();

        int count = fm.getBackStackEntryCount();
        // The top entry's name is used as a fragment tag, which works because replaceFragment uses
        // the same tag for both. Only a BaseMvpLceFragment is popped; any other fragment is just
        // logged, and the press does nothing.
        if (count >=1) {
            int lastestIndex = count -1;
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(lastestIndex);
            String fragmentTag = entry.getName();
            Fragment fragment = fm.findFragmentByTag(fragmentTag);
            if (fragment instanceof BaseMvpLceFragment) {
                getSupportFragmentManager().popBackStack();
            }else {
                Timber.e("onBackPressed: >>>");
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showTitle(String title, boolean showToolbar) {
        getSupportActionBar().setTitle(title);
    }

    public void showTime(String timeText) {
        getSupportActionBar().setSubtitle(timeText);
    }

    public void replaceFragment(MvpFragment fragment) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Sub-fragments are pushed under their tag so back can return from them; other
            // fragments replace the current one without history.
            if(fragment.isSubFragment()) {
                ft.addToBackStack(fragment.getFragmentTag());
                Timber.d("replaceFragment: " + fragment.getClass() +" true");
            }else{
                Timber.d("replaceFragment: " + fragment.getClass() +" false");
            }

            ft.replace(R.id.fragment_container, fragment, fragment.getFragmentTag());

            // This commit is allowed even after the activity's state has been saved, but the
            // change may then be lost on restore. Any exception from the transaction is only
            // logged.
            ft.commitAllowingStateLoss();
        }catch (Exception e){
            Timber.e("replaceFragment: " + e.getLocalizedMessage());
        }

    }
}
