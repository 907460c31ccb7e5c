package animation.couplephotosuit.other;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The solid colours of the text colour strip, and the colours of the 14 text gradients in the
 * order of the gradient buttons.
 */
public class ColorPalette {

    /**
     * A new list on each call, so a caller may change it. A position here is the position in the
     * colour strip.
     */
    public static ArrayList<Integer> getColors() {
        return new ArrayList<>(Arrays.asList(
                0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
                0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688,
                0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
                0xFFFF5722, 0xFF795548, 0xFF607D8B));
    }

    // Rainbow
    public static int[] getGradient1() {
        // The only gradient with more than two stops. getGradientN is TEXT_SHADER_POS N-1; for
        // example teal to grey is position 4.
        return new int[]{0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0};
    }

    // Yellow to orange
    public static int[] getGradient2() {
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    // Red to blue
    public static int[] getGradient3() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    // Orange to pink
    public static int[] getGradient4() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    // Teal to grey
    public static int[] getGradient5() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    // Cyan to blue
    public static int[] getGradient6() {
        return new int[]{0xFF00BCD4, 0xFF2196F3};
    }

    // Yellow to green
    public static int[] getGradient7() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    // Light blue to green
    public static int[] getGradient8() {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    // Deep orange to blue grey
    public static int[] getGradient9() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    // Deep orange to purple
    public static int[] getGradient10() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    // Teal to pink
    public static int[] getGradient11() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    // Purple to orange
    public static int[] getGradient12() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    // Teal to light blue
    public static int[] getGradient13() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    // Cyan to light green
    public static int[] getGradient14() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
