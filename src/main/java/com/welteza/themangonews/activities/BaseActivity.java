/*
 * Shared base for the app's screens. On creation it loads the SharedPrefs singleton, hides the
 * action bar and keeps the support FragmentManager. It also offers helpers that subclasses call on
 * their own views. A subclass must register its heading TextView, and its bottom bar with its
 * button, before the title and show/hide helpers are used, because those fields start null.
 * Fragments are swapped into R.id.fragment_container and tagged by class name.
 */
package com.welteza.themangonews.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welteza.themangonews.R;
import com.welteza.themangonews.fragments.BaseFragment;
import com.welteza.themangonews.utility.SharedPrefs;

import java.util.Stack;

public class BaseActivity extends AppCompatActivity {
    public Stack<BaseFragment> mBaseFragmentStack;
    public FragmentManager mFragmentManager;
    public SharedPrefs mSharedPrefs;
    /**
     * Tracks whether the bottom bar was last shown or hidden. It starts true, but
     * setBottomNavigationView hides the bar at once, so after registration it reads false.
     */
    public boolean isBottomView = true;
    private TextView txtHeadingTitle;
    private BottomNavigationView bottomNavigationView;
    private ImageView btnMango;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before any subclass onCreate body runs, so subclasses can use mSharedPrefs right
        // after calling super.onCreate.
        mSharedPrefs = SharedPrefs.getInstance(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        mBaseFragmentStack = new Stack<>();
        mFragmentManager = getSupportFragmentManager();

    }

    public void setHeadingTextView(TextView headingTextView) {
        txtHeadingTitle = headingTextView;
    }

    /*
     * Bottom Navigation
     */
    public void setBottomNavigationView(BottomNavigationView nvView, ImageView addButton) {

        // Stores both views and then hides the bar, so every screen starts with the bottom
        // navigation collapsed.
        btnMango = addButton;
        bottomNavigationView = nvView;

        hideBottomNavigationView();
    }

    public void hideBottomNavigationView() {

        // Clearing running animations first stops a quick toggle from mixing two slides. The
        // button moves down by the bar's height less 22 pixels, while the bar moves its full
        // height; with a 56-pixel bar the button shifts 34 pixels.
        btnMango.clearAnimation();
        bottomNavigationView.clearAnimation();
        btnMango.animate().translationY(bottomNavigationView.getHeight() - 22).setDuration(300);
        bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(300);
        // Visibility becomes GONE immediately, without waiting for the 300 ms slide to end.
        bottomNavigationView.setVisibility(View.GONE);

        isBottomView = false;
    }

    public void visibleBottomNavigationView() {

        btnMango.clearAnimation();
        bottomNavigationView.clearAnimation();
        // Sliding both views back to translation 0 undoes the offsets set by
        // hideBottomNavigationView.
        btnMango.animate().translationY(0).setDuration(300);
        bottomNavigationView.animate().translationY(0).setDuration(300);
        bottomNavigationView.setVisibility(View.VISIBLE);

        isBottomView = true;
    }

    /*
     * Switching Fragment and Title
     */
    public void switchFragmentTitle(String mTitle) {

        // Needs setHeadingTextView to have been called first.
        txtHeadingTitle.setText(mTitle);
        System.out.print("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ mTitle " + mTitle);
    }

    public void switchFragment(BaseFragment fragment) {
        try {
            String name = fragment.getClass().getName();
            // The tag is the fragment's class name. The first switch to a class pushes a
            // back-stack entry; later switches, while a fragment of that class is still
            // registered, replace the container without adding one.
            if (mFragmentManager.findFragmentByTag(name) == null) {
                mFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, fragment.getClass().getName()).
                        addToBackStack(fragment.getClass().getName()).commit();
            } else {
                System.out.println(":::::::::::: fragment1 else");
                mFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, fragment.getClass().getName()).commit();
            }
        } catch (Exception e) {
            // Any failure while building or committing the transaction is printed and not
            // rethrown.
            e.printStackTrace();
        }
    }

    public void showToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isConnected() {
        // Returns false when the connectivity service is missing, when there is no active network,
        // or when the active network is not connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
