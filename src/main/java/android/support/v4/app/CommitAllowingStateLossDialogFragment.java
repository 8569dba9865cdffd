package android.support.v4.app;

/**
 * DialogFragment whose show commits allowing state loss, so showing it after the activity saved
 * its state does not throw. It sits in the support package to set DialogFragment's
 * package-private flags as DialogFragment.show does.
 */
public class CommitAllowingStateLossDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
