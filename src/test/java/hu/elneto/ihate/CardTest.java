/*
 * Walks the card-making path under Robolectric: the catalogue in the database, then ImageChooser,
 * CameraPreview, TxtChooser, Editor and CardSend. Each test builds its activity with
 * buildActivity(...).setup() and acts on its views. It then takes, from the activity's shadow, the
 * Intent that was started next and checks its target and extras, so together the tests pin down
 * what each screen hands to the next. Some state lives outside the activities: card.jpg in the
 * app's files folder, written by the camera or by a test, and the external storage state, which
 * each saving test sets first. photo builds input JPEGs, and close compares colours with the
 * tolerance that JPEG loss needs.
 */
package hu.elneto.ihate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes bitmaps really decode, draw and compress, which the size and pixel checks
 * below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

    @Test
    public void catalogueHoldsOwnPhotoAndTenCardsAndResetRebuildsThem() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        assertCatalogue(db);
        // Leaves only rows 1 to 5, so the second check passes only if resetDb brings back all
        // eleven rows rather than keeping the cut table.
        db.execSQL("DELETE FROM cards WHERE _ID > 5");
        helper.resetDb(db);
        assertCatalogue(db);
    }

    /**
     * Expects _ID 1 to 11 with no gaps. Row 1 is own.png and row n is card_(n-1).jpg, so _ID 4
     * gives card_3.jpg; each label is entry id-1 of imgchooser_list, so _ID 4 takes the fourth
     * label.
     */
    private static void assertCatalogue(SQLiteDatabase db) {
        String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.imgchooser_list);
        Cursor c = db.rawQuery("SELECT _ID, filename, label FROM cards ORDER BY _ID", null);
        assertEquals(11, c.getCount());
        while (c.moveToNext()) {
            int id = c.getInt(0);
            assertEquals(id == 1 ? "own.png" : "card_" + (id - 1) + ".jpg", c.getString(1));
            assertEquals(labels[id - 1], c.getString(2));
        }
        c.close();
    }

    @Test
    public void imageChooserListsEveryCardAndOpensTheNextScreen() {
        ImageChooser chooser = Robolectric.buildActivity(ImageChooser.class).setup().get();
        ListView list = chooser.getListView();
        assertEquals(11, list.getAdapter().getCount());
        // Child 3 is the fourth row, position 3, since setup() made the activity visible and the
        // list starts unscrolled.
        View row = list.getChildAt(3);
        assertEquals("Lemon", ((TextView) row.findViewById(R.id.img_list_label)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img_list_icon)).getDrawable());

        // Position 0 is the own-photo row, which goes to the camera instead of the text list;
        // position 3 sends img_id 4, the row's _ID.
        shadowOf(list).performItemClick(0);
        assertEquals(CameraPreview.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(3);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(TxtChooser.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("img_id", 0));
    }

    @Test
    public void cameraSavesThePhotoAndOpensTheTextChooser() throws Exception {
        CameraPreview cam = Robolectric.buildActivity(CameraPreview.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.findViewById(R.id.preview)).getFakeSurfaceHolder();
        // The fake holder fires no callbacks by itself, so the test calls surfaceCreated on each
        // registered one and then emits a 320 by 400 surface change. Only after both is the
        // preview expected to be running with the own-photo picture size.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 400);
        assertTrue(shadowOf(cam.camera).isPreviewing());
        assertEquals(Consts.cam_own_width, cam.camera.getParameters().getPictureSize().width);
        assertEquals(Consts.cam_own_height, cam.camera.getParameters().getPictureSize().height);
        final byte[] jpeg = photo(640, 480);
        // Keeps the activity's own callback so the wrapper can hand it the test JPEG; the wrapper
        // is set before the click so that the picture goes through it.
        final Camera.PictureCallback device = cam.photoCallback;
        // The host's camera hands empty bytes: feed a real JPEG as the device would.
        cam.photoCallback = (data, camera) -> device.onPictureTaken(jpeg, camera);
        cam.findViewById(R.id.cam_btn).performClick();

        Intent next = null;
        // The hand-over may come after performClick returns, so the loop waits up to 100 rounds of
        // 50 ms, about 5 s, idling the main looper each round to run what was posted to it.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(cam).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(TxtChooser.class.getName(), next.getComponent().getClassName());
        // An own photo is marked by img_id -1 and img_own 1; img_own_port is 1 because the default
        // qualifiers give a portrait screen.
        assertEquals(-1, next.getIntExtra("img_id", 0));
        assertEquals(1, next.getIntExtra("img_own", 0));
        assertEquals(1, next.getIntExtra("img_own_port", 0));
        // The saved file must hold exactly as many bytes as the camera gave.
        assertEquals(jpeg.length, new File(cam.getFilesDir(), "card.jpg").length());
    }

    @Test
    @Config(qualifiers = "land")
    public void cameraInLandscapeMarksThePhotoLandscape() {
        // Under the land qualifier, orientation is 0, against the 1 passed on as img_own_port in
        // portrait.
        assertEquals(0, Robolectric.buildActivity(CameraPreview.class).setup().get().orientation);
    }

    @Test
    public void textChooserOpensTheEditorWithTheTextAndImage() {
        Intent in = new Intent().putExtra("img_id", 4);
        TxtChooser chooser = Robolectric.buildActivity(TxtChooser.class, in).setup().get();
        // Position 2 of the texts for image 4 is the waiting text. img_own is read with a default
        // of 5 to prove that TxtChooser puts it as 0 rather than leaving it out.
        shadowOf(chooser.getListView()).performItemClick(2);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Editor.class.getName(), next.getComponent().getClassName());
        assertEquals("I hate waiting for you.", next.getStringExtra("txt"));
        assertEquals(4, next.getIntExtra("img_id", 0));
        assertEquals(0, next.getIntExtra("img_own", 5));
    }

    @Test
    public void editorPlacesStylesEditsAndMovesTheText() throws Exception {
        Editor editor = editor(new Intent().putExtra("img_id", 2).putExtra("txt", "Write your own…"));
        TextView txt = editor.findViewById(R.id.editor_txt_container);
        // The write-your-own text is not shown as it is; the editor shows the long-touch prompt in
        // its place.
        assertEquals(editor.getString(R.string.editor_longtouch), txt.getText().toString());
        // The next button must have a visible area on screen, not be pushed out of view by the
        // image.
        assertTrue(editor.findViewById(R.id.editor_nextBtn).getGlobalVisibleRect(new Rect()));
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) txt.getLayoutParams();
        assertEquals(10, p.leftMargin);     // card_1: txt_start 10 in a full 250 preview
        assertEquals(120, p.topMargin);     // margin_y 120
        assertEquals(0xFFab171f, txt.getCurrentTextColor());

        editor.findViewById(R.id.editor_font1).performClick();
        // Each font sets a size from 18 by a factor, and size3 scales it by 1.25 again: 18 × 1.25
        // = 22.5, then 22.5 × 1.25 = 28.125.
        assertEquals(22.5f, txt.getTextSize(), 0.01f);   // windsong: 18 * 1.25
        editor.findViewById(R.id.editor_size3).performClick();
        assertEquals(22.5f * 1.25f, txt.getTextSize(), 0.01f);
        editor.findViewById(R.id.editor_color4).performClick();
        assertEquals(0xFF1f4fab, txt.getCurrentTextColor());

        // A 1 s press on the text opens the text editor, though the finger shifts a little; Enter
        // puts the typed text back.
        View layout = editor.findViewById(R.id.editor_layout);
        // The 3 px move in y must not cancel the press. The sleep is 1.3 s of real time, longer
        // than the hold, and idling the main looper afterwards runs what was posted meanwhile.
        txt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        txt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 8, 0));
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper();
        TextView edit = editor.findViewById(R.id.editor_txt_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // The edit field opens empty, not holding the prompt.
        assertEquals("", edit.getText().toString());
        edit.setText("I hate tests");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("I hate tests", txt.getText().toString());
        assertEquals(View.VISIBLE, txt.getVisibility());
        // Lifts the first press so that each drag below starts from its own DOWN.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

        // A drag moves the text, and keeps it within the image.
        int[] loc = new int[2];
        layout.getLocationOnScreen(loc);
        // The top margin follows the raw y less the layout's top on screen. A point 60 below it
        // gives 60; a point 40 above it would give -40 but is clamped to 0, the image's top edge.
        drag(layout, loc[1] + 60);
        assertEquals(60, ((RelativeLayout.LayoutParams) txt.getLayoutParams()).topMargin);
        drag(layout, loc[1] - 40);
        assertEquals(0, ((RelativeLayout.LayoutParams) txt.getLayoutParams()).topMargin);

        editor.findViewById(R.id.editor_nextBtn).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(CardSend.class.getName(), next.getComponent().getClassName());
        assertEquals("I hate tests", next.getStringExtra("txt"));
        // The colour goes on as an #AARRGGBB string in lower-case hex; txt_fT 1 is the font picked
        // with editor_font1.
        assertEquals("#FF1f4fab", next.getStringExtra("txt_fC"));
        assertEquals(1, next.getIntExtra("txt_fT", 0));
        assertEquals(2, next.getIntExtra("img_id", 0));
        assertEquals(0f, next.getFloatExtra("txt_t", -1), 0.01f);
        // Margins are scaled from the 250 preview to the 640 card by 640 / 250 = 2.56, so left 10
        // becomes 25.6 and top 0 stays 0.
        assertEquals(10 * 2.56f, next.getFloatExtra("txt_l", -1), 0.01f);
    }

    /**
     * Sends one DOWN, then three equal MOVEs so that at least one of them is laid out, then UP;
     * idling the looper runs anything the editor posted.
     */
    private static void drag(View layout, float rawY) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 0; i < 3; i++) // the editor lays out every third move
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, rawY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, rawY, 0));
        ShadowLooper.idleMainLooper();
    }

    private static Editor editor(Intent in) {
        return Robolectric.buildActivity(Editor.class, in).setup().get();
    }

    @Test
    public void savedCardShowsTheTextInItsColourOnTheCard() throws Exception {
        // Saving needs mounted external storage. txt_l and txt_t are in card pixels, so the text
        // starts near x 25, y 300 on the 640-wide card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CardSend send = cardSend(new Intent().putExtra("img_id", 2).putExtra("txt", "HATE")
                .putExtra("txt_fS", 40f).putExtra("txt_fC", "#FF1f4fab").putExtra("txt_l", 25.6f).putExtra("txt_t", 300f));
        // The date is taken just before the clicks so the expected names share their minute. The
        // second save in the same minute gets _1 rather than overwriting the first.
        String date = new SimpleDateFormat("MMddkkmm").format(new Date());
        send.findViewById(R.id.sendcard_save).performClick();
        send.findViewById(R.id.sendcard_save).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "iHate");
        assertEquals(send.getString(R.string.sendcard_save_ok, folder), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "card_" + date + "_1.jpg").exists());
        Bitmap card = BitmapFactory.decodeFile(new File(folder, "card_" + date + ".jpg").getPath());
        assertEquals(640, card.getWidth());
        // A corner pixel, far from the text, shows the card image; close allows for JPEG loss.
        assertClose(0xF4C2C2, card.getPixel(5, 5));          // the card's own colour
        boolean text = false;
        // Scans x 25 to 399 and y 300 to 419, the box below and to the right of the text's start,
        // for any pixel near the text colour.
        for (int x = 25; x < 400 && !text; x++)
            for (int y = 300; y < 420 && !text; y++)
                text = close(0x1f4fab, card.getPixel(x, y));
        assertTrue("the text in its colour", text);
    }

    @Test
    public void saveWithoutStorageWritesNothing() {
        // With storage removed, the save must show the error toast and create no iHate folder at
        // all.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CardSend send = cardSend(new Intent().putExtra("img_id", 3).putExtra("txt", "x").putExtra("txt_fS", 10f));
        send.findViewById(R.id.sendcard_save).performClick();
        assertEquals(send.getString(R.string.error_unabletosave), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "iHate").exists());
    }

    @Test
    public void sendMailsTheCardAsAnAttachment() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CardSend send = cardSend(new Intent().putExtra("img_id", 3).putExtra("txt", "x").putExtra("txt_fS", 10f));
        send.findViewById(R.id.sendcard_mail).performClick();
        // The mail copy goes to the app's external cache folder as cardmail.jpg, not to iHate.
        File card = new File(Environment.getExternalStorageDirectory(), "Android/data/hu.elneto.ihate/cache/cardmail.jpg");
        assertTrue(card.length() > 0);
        // The started Intent wraps the send Intent under EXTRA_INTENT, the way a chooser does.
        Intent mail = shadowOf(send).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.fromFile(card), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(send.getString(R.string.sendcard_mailSubj), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(send.getString(R.string.sendcard_mailTxt), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ownPhotoIsTurnedInPortraitAndCarriesTheText() throws Exception {
        // Writes a 640 by 480 landscape photo as card.jpg in the files folder, where the camera
        // saves it.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("card.jpg", 0)) {
            out.write(photo(640, 480));
        }
        Intent in = new Intent().putExtra("img_id", -1).putExtra("img_own", 1).putExtra("img_own_port", 1).putExtra("txt", "I hate Mondays.");
        Editor editor = editor(in);
        Bitmap preview = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_img)).getDrawable()).getBitmap();
        // img_own_port 1 turns the photo upright: scaled to 250 high, its width is 250 × 480 / 640
        // = 187.5, which is under 200.
        assertEquals(250, preview.getHeight());
        assertTrue(preview.getWidth() < 200);

        editor.findViewById(R.id.editor_nextBtn).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        // The same Intent goes on to CardSend, so the card is built from card.jpg and comes out
        // 480 by 640, the photo turned.
        CardSend send = cardSend(next);
        Bitmap card = ((BitmapDrawable) ((ImageView) send.findViewById(R.id.sendcard_img)).getDrawable()).getBitmap();
        assertEquals(480, card.getWidth());
        assertEquals(640, card.getHeight());

        // A camera without the 640 by 480 size gives another; the card is still 480 by 640.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("card.jpg", 0)) {
            out.write(photo(320, 240));
        }
        // next is reused unchanged and only the file is smaller, so the card's size does not
        // follow the photo's.
        send = cardSend(next);
        card = ((BitmapDrawable) ((ImageView) send.findViewById(R.id.sendcard_img)).getDrawable()).getBitmap();
        assertEquals(480, card.getWidth());
        assertEquals(640, card.getHeight());
    }

    private static CardSend cardSend(Intent in) {
        return Robolectric.buildActivity(CardSend.class, in).setup().get();
    }

    /** A JPEG of the given size, as the device's camera gives it. */
    private static byte[] photo(int width, int height) {
        // A single flat colour keeps the JPEG close to one value after loss at quality 90.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(58, 110, 165));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static boolean close(int rgb, int pixel) {
        // >> binds tighter than &, so rgb >> 16 & 255 is the red byte. Each channel must differ by
        // less than 24, and alpha is ignored: 0x1f4fab against 0x2a4fa0 differs by 11 in red and
        // 11 in blue, so it counts as close.
        return Math.abs(Color.red(pixel) - (rgb >> 16 & 255)) < 24 && Math.abs(Color.green(pixel) - (rgb >> 8 & 255)) < 24
                && Math.abs(Color.blue(pixel) - (rgb & 255)) < 24;
    }

    private static void assertClose(int rgb, int pixel) {
        // The failure message is the pixel in ARGB hex.
        assertTrue(Integer.toHexString(pixel), close(rgb, pixel));
    }
}
