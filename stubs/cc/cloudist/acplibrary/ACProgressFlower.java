// Stand-in for the ACProgressFlower dialog of the acp library, which no registry here serves:
// a plain progress dialog with just the Builder calls that ConnectionManager makes.
package cc.cloudist.acplibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public class ACProgressFlower extends ProgressDialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(builder.bgColor));
    }

    public static class Builder {

        private final Context context;
        private int bgColor;

        public Builder(Context context) {
            this.context = context;
        }

        /** The direction the petals turn; a plain progress dialog has none. */
        public Builder direction(int direction) {
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /** The petals' colours; a plain progress dialog keeps the theme's. */
        public Builder themeColor(int themeColor) {
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
