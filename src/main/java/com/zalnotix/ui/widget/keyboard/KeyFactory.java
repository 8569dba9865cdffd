/*
 * Builds KeyboardKey instances and holds shared, ready-made ones. The static helpers pick the
 * KeyboardKey constructor that matches the content. STANDARD, T9 and ACTION keep singleton keys
 * for the full keyboard, the T9 pad and the delete/clear actions, and each value key is tagged
 * with the id of the view that shows it. getStandardKeyOf turns a single character back into the
 * matching STANDARD key. Because KeyboardKey.equals also compares view ids, only these shared keys
 * match views tagged with them, not fresh keys with the same content.
 */
package com.zalnotix.ui.widget.keyboard;

import android.text.TextUtils;

import com.zalnotix.ui.widget.R;

public final class KeyFactory {

    private KeyFactory() {
    }

    /**
     * A string made only of digits becomes one number key, so "12" yields a single key holding 12,
     * not 1 and 2; anything else becomes one letter key holding the whole string. An empty string
     * passes isDigitsOnly and then fails in Integer.valueOf with NumberFormatException, as does a
     * digit run too large for an int.
     */
    public static KeyboardKey key(String s) {
        if (TextUtils.isDigitsOnly(s)) {
            return number(Integer.valueOf(s));
        } else {
            return letter(s);
        }
    }

    public static KeyboardKey number(int number) {
        return new KeyboardKey(number);
    }

    /**
     * Every value in the array goes on the same key: one element gives SINGLE_NUMBER, more give
     * MUL_NUMBER, and an empty or null array throws.
     */
    public static KeyboardKey mulNumber(int[] numbers) {
        return new KeyboardKey(numbers);
    }

    public static KeyboardKey letter(String letter) {
        return new KeyboardKey(letter);
    }

    public static KeyboardKey mulLetter(String[] letters) {
        return new KeyboardKey(letters);
    }

    /**
     * Yields a MIX key when letters is non-empty; with null or empty letters it falls back to
     * SINGLE_NUMBER.
     */
    public static KeyboardKey mix(int number, String[] letters) {
        return new KeyboardKey(number, letters);
    }

    /**
     * Maps exactly one character to the shared STANDARD key by its offset. "7" gives
     * NUMBER_KEYS['7'-'0'], index 7 (K7), and "C" gives LETTER_KEYS['C'-'A'], index 2. Only
     * '0'-'9' and upper-case 'A'-'Z' are accepted; lower case, other characters and strings of any
     * other length throw IllegalArgumentException.
     */
    public static KeyboardKey getStandardKeyOf(String s) {
        if (s.length() != 1) {
            throw new IllegalArgumentException();
        }
        char c = s.charAt(0);
        if ('0' <= c && c <= '9') {
            return STANDARD.NUMBER_KEYS[c - '0'];
        } else if ('A' <= c && c <= 'Z') {
            return STANDARD.LETTER_KEYS[c - 'A'];
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Keys of the full keyboard: ten digits and 26 upper-case letters, each a single-value key.
     */
    public static abstract class STANDARD {
        public static final KeyboardKey K0 = number(0);
        public static final KeyboardKey K1 = number(1);
        public static final KeyboardKey K2 = number(2);
        public static final KeyboardKey K3 = number(3);
        public static final KeyboardKey K4 = number(4);
        public static final KeyboardKey K5 = number(5);
        public static final KeyboardKey K6 = number(6);
        public static final KeyboardKey K7 = number(7);
        public static final KeyboardKey K8 = number(8);
        public static final KeyboardKey K9 = number(9);
        public static final KeyboardKey A = letter("A");
        public static final KeyboardKey B = letter("B");
        public static final KeyboardKey C = letter("C");
        public static final KeyboardKey D = letter("D");
        public static final KeyboardKey E = letter("E");
        public static final KeyboardKey F = letter("F");
        public static final KeyboardKey G = letter("G");
        public static final KeyboardKey H = letter("H");
        public static final KeyboardKey I = letter("I");
        public static final KeyboardKey J = letter("J");
        public static final KeyboardKey K = letter("K");
        public static final KeyboardKey L = letter("L");
        public static final KeyboardKey M = letter("M");
        public static final KeyboardKey N = letter("N");
        public static final KeyboardKey O = letter("O");
        public static final KeyboardKey P = letter("P");
        public static final KeyboardKey Q = letter("Q");
        public static final KeyboardKey R = letter("R");
        public static final KeyboardKey S = letter("S");
        public static final KeyboardKey T = letter("T");
        public static final KeyboardKey U = letter("U");
        public static final KeyboardKey V = letter("V");
        public static final KeyboardKey W = letter("W");
        public static final KeyboardKey X = letter("X");
        public static final KeyboardKey Y = letter("Y");
        public static final KeyboardKey Z = letter("Z");

        /**
         * Static fields initialise in textual order, so these arrays must stay below K0..Z; moved
         * above them, they would be filled with nulls. Index i holds the key for digit i.
         */
        public static KeyboardKey[] NUMBER_KEYS = {
                K0, K1, K2, K3, K4, K5, K6, K7, K8, K9
        };

        /**
         * Index i holds the key for 'A' + i, which getStandardKeyOf relies on, so the order must
         * stay alphabetical.
         */
        public static KeyboardKey[] LETTER_KEYS = {
                A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z
        };

        // the field R hides the resource class here, so it is written out in full
        static {
            // Runs after all the fields above are set, so the same instances held in NUMBER_KEYS
            // and LETTER_KEYS carry these ids.
            A.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_a);
            B.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_b);
            C.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_c);
            D.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_d);
            E.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_e);
            F.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_f);
            G.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_g);
            H.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_h);
            I.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_i);
            J.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_j);
            K.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_k);
            L.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_l);
            M.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_m);
            N.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_n);
            O.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_o);
            P.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_p);
            Q.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_q);
            R.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_r);
            S.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_s);
            T.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_t);
            U.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_u);
            V.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_v);
            W.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_w);
            X.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_x);
            Y.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_y);
            Z.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_z);
            K0.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_0);
            K1.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_1);
            K2.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_2);
            K3.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_3);
            K4.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_4);
            K5.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_5);
            K6.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_6);
            K7.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_7);
            K8.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_8);
            K9.setKeyViewId(com.zalnotix.ui.widget.R.id.v_keyboard_full_9);
        }
    }

    /**
     * Keys of the T9 pad. K0 and K1 here are separate objects from STANDARD.K0 and STANDARD.K1,
     * and they get different view ids below, so equals tells them apart.
     */
    public static abstract class T9 {
        public static final KeyboardKey K0 = number(0);
        public static final KeyboardKey K1 = number(1);
        /**
         * MUL_NUMBER key for the combined 0/1 button; getFullValue gives ["0","1"].
         */
        public static final KeyboardKey K01 = mulNumber(new int[]{0, 1});
        public static final KeyboardKey K2ABC = mix(2, new String[]{"A", "B", "C"});
        public static final KeyboardKey K3DEF = mix(3, new String[]{"D", "E", "F"});
        public static final KeyboardKey K4GHI = mix(4, new String[]{"G", "H", "I"});
        public static final KeyboardKey K5JKL = mix(5, new String[]{"J", "K", "L"});
        public static final KeyboardKey K6MNO = mix(6, new String[]{"M", "N", "O"});
        /**
         * MIX key; getFullValue gives the number first, then the letters: ["7","P","Q","R","S"].
         */
        public static final KeyboardKey K7PQRS = mix(7, new String[]{"P", "Q", "R", "S"});
        public static final KeyboardKey K8TUV = mix(8, new String[]{"T", "U", "V"});
        public static final KeyboardKey K9WXYZ = mix(9, new String[]{"W", "X", "Y", "Z"});

        static {
            // T9 has no field named R, so plain R resolves to the resource class here.
            K0.setKeyViewId(R.id.v_keyboard_t9_0);
            K1.setKeyViewId(R.id.v_keyboard_t9_1);
            K01.setKeyViewId(R.id.v_keyboard_t9_01);
            K2ABC.setKeyViewId(R.id.v_keyboard_t9_2abc);
            K3DEF.setKeyViewId(R.id.v_keyboard_t9_3def);
            K4GHI.setKeyViewId(R.id.v_keyboard_t9_4ghi);
            K5JKL.setKeyViewId(R.id.v_keyboard_t9_5jkl);
            K6MNO.setKeyViewId(R.id.v_keyboard_t9_6mno);
            K7PQRS.setKeyViewId(R.id.v_keyboard_t9_7pqrs);
            K8TUV.setKeyViewId(R.id.v_keyboard_t9_8tuv);
            K9WXYZ.setKeyViewId(R.id.v_keyboard_t9_9wxyz);
        }
    }

    /**
     * Action keys carry no numbers or letters, so hasValue() is false and KeyboardLayout
     * dispatches them by type (DEL or CLEAR). They keep the default view id UNKNOWN.
     */
    public static abstract class ACTION {
        public static final KeyboardKey DEL = KeyboardKey.keyDelete();
        public static final KeyboardKey CLEAR = KeyboardKey.keyClear();
    }

}
