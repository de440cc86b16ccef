/*
 * Sets up MainActivity and hands FeedServer.IdleUntil a condition that holds once the list
 * fragment's RecyclerView has an adapter and a child. It then prints each attached card's text via
 * Texts, draws the decor view into a bitmap and writes it as PNG. NATIVE graphics mode makes that
 * drawing produce real pixels.
 */
package com.lanneria.dangerchel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Запуск приложения (не тест): MainActivity под Robolectric против ленты, которую отдаёт
 * python3 -m http.server 8765 --bind 127.0.0.1 из stubs/feed. Печатает тексты карточек и
 * сохраняет картинку окна в target/start.png. Команда - в README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView mList = mActivity.mNMUListFragment.recyclerView;
        FeedServer.IdleUntil(() -> mList.getAdapter() != null && mList.getChildCount() > 0);
        View mRoot = mActivity.getWindow().getDecorView();
        // Visits only the children currently attached to the RecyclerView, not every adapter item.
        for (int i = 0; i < mList.getChildCount(); i++) {
            StringBuilder mText = new StringBuilder();
            Texts(mList.getChildAt(i), mText);
            System.out.println("карточка " + (i + 1) + ":" + mText);
        }
        Bitmap mShot = Bitmap.createBitmap(mRoot.getWidth(), mRoot.getHeight(), Bitmap.Config.ARGB_8888);
        mRoot.draw(new Canvas(mShot));
        // FileOutputStream does not create the target folder, so it must already exist.
        try (FileOutputStream mOut = new FileOutputStream("target/start.png")) {
            mShot.compress(Bitmap.CompressFormat.PNG, 100, mOut);
        }
        System.out.println("окно сохранено в target/start.png");
    }

    /**
     * Walks the views in pre-order, appending " | " and the text of each TextView, so a card
     * holding a title and a date gives " | title | date".
     */
    private static void Texts(View vView, StringBuilder vText) {
        if (vView instanceof TextView) {
            vText.append(" | ").append(((TextView) vView).getText());
        } else if (vView instanceof android.view.ViewGroup) {
            android.view.ViewGroup mGroup = (android.view.ViewGroup) vView;
            for (int i = 0; i < mGroup.getChildCount(); i++) Texts(mGroup.getChildAt(i), vText);
        }
    }
}
