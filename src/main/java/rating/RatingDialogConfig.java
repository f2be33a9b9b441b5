/*
 * Holds the title, message, color and force-show flag for a rating dialog, made through
 * RatingDialogBuilder. The builder starts with a default title and message, a fixed default color
 * and forceShow false. build copies the builder's current values into a new config through its
 * static accessors, so later setter calls do not change configs already built.
 */
package rating;

import android.graphics.Color;

public class RatingDialogConfig {

    public String title;

    public String message;

    public int color;

    public boolean forceShow;

    /**
     * Private, so build is the only way to make a config.
     */
    private RatingDialogConfig(RatingDialogBuilder builder) {
        title = RatingDialogBuilder.getTitle(builder);
        message = RatingDialogBuilder.getMessage(builder);
        color = RatingDialogBuilder.getColor(builder);
        forceShow = RatingDialogBuilder.isForceShow(builder);
    }

    /**
     * Setters return the builder for chaining and accept any value, including null, without
     * checks.
     */
    public static class RatingDialogBuilder {
        private String title = "喜欢我们的游戏吗?";

        private String message = "欢迎来给我们评分哟";

        /**
         * Color.parseColor turns the hex string into a packed ARGB int.
         */
        private int color = Color.parseColor("#009688");

        private boolean forceShow = false;

        static boolean isForceShow(RatingDialogBuilder builder) {
            return builder.forceShow;
        }

        static String getMessage(RatingDialogBuilder builder) {
            return builder.message;
        }

        static int getColor(RatingDialogBuilder builder) {
            return builder.color;
        }

        static String getTitle(RatingDialogBuilder builder) {
            return builder.title;
        }

        public RatingDialogConfig build() {
            return new RatingDialogConfig(this);
        }

        public RatingDialogBuilder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        public RatingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public RatingDialogBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public RatingDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
