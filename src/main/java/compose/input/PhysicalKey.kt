/*
 * Pairs a Compose Key with the text shown for it in the UI, and offers a fixed set of such pairs
 * as companion constants. Labels for Enter, NumPad Enter, Escape, Delete, Backspace, Tab and the
 * four arrows depend on hostOs.isFromApple(): a symbol when it returns true, a word otherwise. All
 * other labels are the same on every host. The choice is made once, when the companion object is
 * first initialized, so a label keeps its value for the rest of the run.
 */
package compose.input

import androidx.compose.runtime.Immutable
import androidx.compose.ui.input.key.Key
import compose.utils.hostOs
import compose.utils.isFromApple

/**
 * Marked immutable for Compose because both properties are vals set once in the constructor. Being
 * a data class, equality compares key and displayString together. Since only the companion builds
 * instances, each Key listed here has exactly one label, so in practice equality follows the key.
 */
@Immutable
data class PhysicalKey private constructor(
    val key: Key,
    val displayString: String,
) {
    /**
     * Each constant is built once, on first access to the companion. Its label is fixed from then
     * on and is not checked again against the host.
     */
    companion object {
        /**
         * The if-expression sits inside a string template, so the result is just the chosen
         * branch: "⏎" on an Apple host, otherwise "Enter".
         */
        val Enter: PhysicalKey =
            PhysicalKey(key = Key.Enter, displayString = "${if (hostOs.isFromApple()) "⏎" else "Enter"}")

        /**
         * Separate from Enter because Key.NumPadEnter is a different Key value. Matching Enter
         * does not cover the keypad key, and it gets its own label.
         */
        val NumPadEnter: PhysicalKey =
            PhysicalKey(key = Key.NumPadEnter, displayString = "${if (hostOs.isFromApple()) "⌤" else "NumPad Enter"}")

        val Escape: PhysicalKey =
            PhysicalKey(key = Key.Escape, displayString = "${if (hostOs.isFromApple()) "⎋" else "Esc"}")

        val Delete: PhysicalKey =
            PhysicalKey(key = Key.Delete, displayString = "${if (hostOs.isFromApple()) "⌦" else "Del"}")

        val Backspace: PhysicalKey =
            PhysicalKey(key = Key.Backspace, displayString = "${if (hostOs.isFromApple()) "⌫" else "Backspace"}")

        val Tab: PhysicalKey =
            PhysicalKey(key = Key.Tab, displayString = "${if (hostOs.isFromApple()) "⇥" else "Tab"}")

        /**
         * Unlike the keys around it, the label does not depend on the host and is always "Space".
         */
        val Spacebar: PhysicalKey =
            PhysicalKey(key = Key.Spacebar, displayString = "Space")

        /**
         * The four arrow keys follow the same pattern: a triangle symbol on Apple hosts, and a
         * word such as "Up" elsewhere.
         */
        val DirectionUp: PhysicalKey =
            PhysicalKey(key = Key.DirectionUp, displayString = "${if (hostOs.isFromApple()) "▲" else "Up"}")

        val DirectionDown: PhysicalKey =
            PhysicalKey(key = Key.DirectionDown, displayString = "${if (hostOs.isFromApple()) "▼" else "Down"}")

        val DirectionLeft: PhysicalKey =
            PhysicalKey(key = Key.DirectionLeft, displayString = "${if (hostOs.isFromApple()) "◀" else "Left"}")

        val DirectionRight: PhysicalKey =
            PhysicalKey(key = Key.DirectionRight, displayString = "${if (hostOs.isFromApple()) "▶" else "Right"}")

        /**
         * Plus, Minus and Equals use one-character labels for every host. They refer to the
         * main-row Key values, not the keypad ones further down.
         */
        val Plus: PhysicalKey =
            PhysicalKey(key = Key.Plus, displayString = "+")

        val Minus: PhysicalKey =
            PhysicalKey(key = Key.Minus, displayString = "-")

        /**
         * Page keys get shortened labels, "PgUp" and "PgDn", on every host.
         */
        val PageUp: PhysicalKey =
            PhysicalKey(key = Key.PageUp, displayString = "PgUp")

        val PageDown: PhysicalKey =
            PhysicalKey(key = Key.PageDown, displayString = "PgDn")

        /**
         * The constant is named Home but wraps Key.MoveHome. Code looking for Key.Home will not
         * match it.
         */
        val Home: PhysicalKey =
            PhysicalKey(key = Key.MoveHome, displayString = "Home")

        /**
         * Likewise, End wraps Key.MoveEnd rather than a Key named End.
         */
        val End: PhysicalKey =
            PhysicalKey(key = Key.MoveEnd, displayString = "End")

        val Equals: PhysicalKey =
            PhysicalKey(key = Key.Equals, displayString = "=")

        /**
         * Digits from the main row are labelled with the bare digit. The keypad digits below are
         * distinct Key values with a "NumPad " prefix, so "5" and "NumPad 5" can be told apart in
         * the UI.
         */
        val Zero: PhysicalKey =
            PhysicalKey(key = Key.Zero, displayString = "0")

        val One: PhysicalKey =
            PhysicalKey(key = Key.One, displayString = "1")

        val Two: PhysicalKey =
            PhysicalKey(key = Key.Two, displayString = "2")

        val Three: PhysicalKey =
            PhysicalKey(key = Key.Three, displayString = "3")

        val Four: PhysicalKey =
            PhysicalKey(key = Key.Four, displayString = "4")

        val Five: PhysicalKey =
            PhysicalKey(key = Key.Five, displayString = "5")

        val Six: PhysicalKey =
            PhysicalKey(key = Key.Six, displayString = "6")

        val Seven: PhysicalKey =
            PhysicalKey(key = Key.Seven, displayString = "7")

        val Eight: PhysicalKey =
            PhysicalKey(key = Key.Eight, displayString = "8")

        val Nine: PhysicalKey =
            PhysicalKey(key = Key.Nine, displayString = "9")

        /**
         * "NumPad " is a literal prefix in each keypad label, so NumPad0 shows as "NumPad 0".
         */
        val NumPad0: PhysicalKey =
            PhysicalKey(key = Key.NumPad0, displayString = "NumPad 0")

        val NumPad1: PhysicalKey =
            PhysicalKey(key = Key.NumPad1, displayString = "NumPad 1")

        val NumPad2: PhysicalKey =
            PhysicalKey(key = Key.NumPad2, displayString = "NumPad 2")

        val NumPad3: PhysicalKey =
            PhysicalKey(key = Key.NumPad3, displayString = "NumPad 3")

        val NumPad4: PhysicalKey =
            PhysicalKey(key = Key.NumPad4, displayString = "NumPad 4")

        val NumPad5: PhysicalKey =
            PhysicalKey(key = Key.NumPad5, displayString = "NumPad 5")

        val NumPad6: PhysicalKey =
            PhysicalKey(key = Key.NumPad6, displayString = "NumPad 6")

        val NumPad7: PhysicalKey =
            PhysicalKey(key = Key.NumPad7, displayString = "NumPad 7")

        val NumPad8: PhysicalKey =
            PhysicalKey(key = Key.NumPad8, displayString = "NumPad 8")

        val NumPad9: PhysicalKey =
            PhysicalKey(key = Key.NumPad9, displayString = "NumPad 9")

        /**
         * The keypad add and subtract keys are separate from Plus and Minus above. Their labels
         * carry the prefix, giving "NumPad +" and "NumPad -".
         */
        val NumPadAdd: PhysicalKey =
            PhysicalKey(key = Key.NumPadAdd, displayString = "NumPad +")

        val NumPadSubtract: PhysicalKey =
            PhysicalKey(key = Key.NumPadSubtract, displayString = "NumPad -")

        /**
         * Letter keys use the uppercase letter as their label on every host.
         */
        val A: PhysicalKey =
            PhysicalKey(key = Key.A, displayString = "A")

        val B: PhysicalKey =
            PhysicalKey(key = Key.B, displayString = "B")

        val C: PhysicalKey =
            PhysicalKey(key = Key.C, displayString = "C")

        val D: PhysicalKey =
            PhysicalKey(key = Key.D, displayString = "D")

        val E: PhysicalKey =
            PhysicalKey(key = Key.E, displayString = "E")

        val F: PhysicalKey =
            PhysicalKey(key = Key.F, displayString = "F")

        val G: PhysicalKey =
            PhysicalKey(key = Key.G, displayString = "G")

        val H: PhysicalKey =
            PhysicalKey(key = Key.H, displayString = "H")

        val I: PhysicalKey =
            PhysicalKey(key = Key.I, displayString = "I")

        val J: PhysicalKey =
            PhysicalKey(key = Key.J, displayString = "J")

        val K: PhysicalKey =
            PhysicalKey(key = Key.K, displayString = "K")

        val L: PhysicalKey =
            PhysicalKey(key = Key.L, displayString = "L")

        val M: PhysicalKey =
            PhysicalKey(key = Key.M, displayString = "M")

        val N: PhysicalKey =
            PhysicalKey(key = Key.N, displayString = "N")

        val O: PhysicalKey =
            PhysicalKey(key = Key.O, displayString = "O")

        val P: PhysicalKey =
            PhysicalKey(key = Key.P, displayString = "P")

        val Q: PhysicalKey =
            PhysicalKey(key = Key.Q, displayString = "Q")

        val R: PhysicalKey =
            PhysicalKey(key = Key.R, displayString = "R")

        val S: PhysicalKey =
            PhysicalKey(key = Key.S, displayString = "S")

        val T: PhysicalKey =
            PhysicalKey(key = Key.T, displayString = "T")

        val U: PhysicalKey =
            PhysicalKey(key = Key.U, displayString = "U")

        val V: PhysicalKey =
            PhysicalKey(key = Key.V, displayString = "V")

        val W: PhysicalKey =
            PhysicalKey(key = Key.W, displayString = "W")

        val X: PhysicalKey =
            PhysicalKey(key = Key.X, displayString = "X")

        val Y: PhysicalKey =
            PhysicalKey(key = Key.Y, displayString = "Y")

        val Z: PhysicalKey =
            PhysicalKey(key = Key.Z, displayString = "Z")

        /**
         * Function keys F1 to F12 use their own names as labels. No other function keys are
         * defined, so any binding must use one of these twelve.
         */
        val F1: PhysicalKey =
            PhysicalKey(key = Key.F1, displayString = "F1")

        val F2: PhysicalKey =
            PhysicalKey(key = Key.F2, displayString = "F2")

        val F3: PhysicalKey =
            PhysicalKey(key = Key.F3, displayString = "F3")

        val F4: PhysicalKey =
            PhysicalKey(key = Key.F4, displayString = "F4")

        val F5: PhysicalKey =
            PhysicalKey(key = Key.F5, displayString = "F5")

        val F6: PhysicalKey =
            PhysicalKey(key = Key.F6, displayString = "F6")

        val F7: PhysicalKey =
            PhysicalKey(key = Key.F7, displayString = "F7")

        val F8: PhysicalKey =
            PhysicalKey(key = Key.F8, displayString = "F8")

        val F9: PhysicalKey =
            PhysicalKey(key = Key.F9, displayString = "F9")

        val F10: PhysicalKey =
            PhysicalKey(key = Key.F10, displayString = "F10")

        val F11: PhysicalKey =
            PhysicalKey(key = Key.F11, displayString = "F11")

        val F12: PhysicalKey =
            PhysicalKey(key = Key.F12, displayString = "F12")
    }
}
