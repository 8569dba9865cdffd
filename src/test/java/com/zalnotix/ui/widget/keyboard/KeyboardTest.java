/*
 * Robolectric tests that drive V1KeyboardInputView and V2KeyboardInputView with D-pad presses and
 * check both the text from getInputContent and where focus lands. Most input goes through pressOn,
 * which focuses a key by id and presses centre. A T9 key opens a hover of its characters; a
 * further move and centre types one and closes it, BACK closes it without typing, and both return
 * focus to the key. Switching to the full keyboard, delete, clear and a maximum input length are
 * also checked.
 */
package com.zalnotix.ui.widget.keyboard;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.Dpad;
import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.keyboard.style1.V1KeyboardInputView;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class KeyboardTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    private View pressOn(View kb, int id) {
        View key = kb.findViewById(id);
        // Asserting requestFocus means a hidden or unfocusable key fails here rather than letting
        // the centre press act on whatever held focus.
        assertTrue(key.requestFocus());
        Dpad.press(a, KEYCODE_DPAD_CENTER);
        // The key is returned so tests can check that focus comes back to it.
        return key;
    }

    private V2KeyboardInputView v2() {
        V2KeyboardInputView kb = new V2KeyboardInputView(a);
        a.setContentView(kb);
        return kb;
    }

    @Test
    public void v2T9HoverAndFullKeysType() {
        V2KeyboardInputView kb = v2();
        // Looked up before the press so its visibility can be checked while open and after
        // closing.
        View hover = kb.findViewById(R.id.uisdk_kb_v2_t9_hover);
        View abc = pressOn(kb, R.id.v_keyboard_t9_2abc);
        // 2ABC opens the hover as a cross: 2 on top, A B C across, focus in the middle
        assertEquals(View.VISIBLE, hover.getVisibility());
        assertEquals(R.id.uisdk_kb_v2_t9_hover_item_mid, kb.findFocus().getId());
        // LEFT from the middle item reaches A, and centre types it and closes the hover.
        Dpad.press(a, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        assertEquals("A", kb.getInputContent().toString());
        assertEquals(View.GONE, hover.getVisibility());
        assertSame(abc, kb.findFocus());

        // the switch's first item turns on the full keyboard
        final String[] change = new String[1];
        // The listener stores from and to joined by ">", which the assert below compares.
        kb.setOnKeyboardChangedListener((from, to) -> change[0] = from + ">" + to);
        ((ViewGroup) kb.findViewById(R.id.uisdk_kb_v2_switch)).getChildAt(0).requestFocus();
        Dpad.press(a, KEYCODE_DPAD_CENTER);
        assertEquals("T9>FULL", change[0]);
        // Text typed before the switch is kept, so Z and 7 append to "A".
        pressOn(kb, R.id.v_keyboard_full_z);
        pressOn(kb, R.id.v_keyboard_full_7);
        assertEquals("AZ7", kb.getInputContent().toString());
        // Delete removes only the last character.
        pressOn(kb, R.id.uisdk_kb_v2_delete_btn);
        assertEquals("AZ", kb.getInputContent().toString());
    }

    @Test
    public void v2BackClosesHoverAndInputStopsAtMaxLength() {
        V2KeyboardInputView kb = v2();
        View key = pressOn(kb, R.id.v_keyboard_t9_9wxyz);
        // BACK closes the hover with nothing typed and puts focus back on 9WXYZ.
        Dpad.press(a, KEYCODE_BACK);
        assertEquals(View.GONE, kb.findViewById(R.id.uisdk_kb_v2_t9_hover).getVisibility());
        assertSame(key, kb.findFocus());
        assertEquals("", kb.getInputContent().toString());

        kb.setMaxInputLength(2);
        kb.switchToFull();
        // With a limit of 2 the third X is dropped.
        for (int i = 0; i < 3; i++) pressOn(kb, R.id.v_keyboard_full_x);
        assertEquals("XX", kb.getInputContent().toString());
    }

    @Test
    public void v1T9HoverBackFullDeleteAndClearKeysType() {
        V1KeyboardInputView kb = new V1KeyboardInputView(a);
        a.setContentView(kb);
        View def = pressOn(kb, R.id.v_keyboard_t9_3def);
        // the hover holds 3 in the centre and D E F around it
        assertEquals(R.id.v_keyboard_t9_hover_center, kb.findFocus().getId());
        // LEFT from the centre then centre types D and sends focus back to 3DEF.
        Dpad.press(a, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        assertSame(def, kb.findFocus());
        View pqrs = pressOn(kb, R.id.v_keyboard_t9_7pqrs);
        // BACK on the 7PQRS hover types nothing, so the text is still "D".
        Dpad.press(a, KEYCODE_BACK);
        assertSame(pqrs, kb.findFocus());
        assertEquals("D", kb.getInputContent().toString());
        // Keys 1 and 0 type their digit at once, without opening a hover.
        pressOn(kb, R.id.v_keyboard_t9_1);
        pressOn(kb, R.id.v_keyboard_t9_0);
        assertEquals("D10", kb.getInputContent().toString());
        pressOn(kb, R.id.v_keyboard_t9_delete);
        assertEquals("D1", kb.getInputContent().toString());
        // Clear empties the whole text, unlike delete.
        pressOn(kb, R.id.v_keyboard_t9_clear);
        assertEquals("", kb.getInputContent().toString());
        kb.switchToFull();
        // After switchToFull the empty text gets Q from the full keyboard.
        pressOn(kb, R.id.v_keyboard_full_q);
        assertEquals("Q", kb.getInputContent().toString());
    }
}
