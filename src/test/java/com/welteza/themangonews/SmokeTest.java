package com.welteza.themangonews;

import static org.junit.Assert.assertTrue;

import android.view.View;


import com.welteza.themangonews.activities.MainActivity;
import com.welteza.themangonews.fragments.EnglishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void mainShowsEnglishHome() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EnglishFragment);
        AppTestSupport.waitFor("english section", () -> a.findViewById(R.id.categoryEntertainment).getVisibility() == View.VISIBLE);
    }
}
