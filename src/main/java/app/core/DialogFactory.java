/*
 * Builder assembles a CommonDialog step by step and wires each button to a click listener that
 * first dismisses the dialog and then acts. build(int) sends the stored event numbers to the
 * context's eventDelivery, while build(onConfirm, onReject) and create run Kotlin lambdas instead.
 * Several setters are synonyms: every confirm setter overwrites the same text and event, and
 * likewise on the reject side, so the last call wins.
 */
package app.core;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function0;
import raltetix.androidViewer.RVCommonActivity;

/**
 * The app's alert dialog put together step by step. The confirm button (single, right, yes,
 * positive) and the reject button (left, no, negative) either send their event to the owning
 * screen's eventDelivery or run the callbacks given to build/create.
 */
public class DialogFactory extends RVCommonActivity.CommonDialog {
    /**
     * Being protected, the constructor can't be called from outside the package except by
     * subclasses, so other code goes through Builder.
     */
    protected DialogFactory(Context context, CharSequence title, CharSequence message, int type) {
        super(context, title, message, type);
    }

    public static class Builder {
        private final Context context;
        private int type;
        private CharSequence title;
        /**
         * message starts as "", while title stays null unless it is set.
         */
        private CharSequence message = "";
        private String confirmText;
        private String rejectText;
        /**
         * Both events stay 0 when the matching button setter is never called.
         */
        private int confirmEvent;
        private int rejectEvent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setSingleButton(String text, int event) {
            return setPositiveButton(text, event);
        }

        public Builder setRightButton(String text, int event) {
            return setPositiveButton(text, event);
        }

        public Builder setYesButton(String text, int event) {
            return setPositiveButton(text, event);
        }

        public Builder setPositiveButton(String text, int event) {
            confirmText = text;
            confirmEvent = event;
            return this;
        }

        public Builder setLeftButton(String text, int event) {
            return setNegativeButton(text, event);
        }

        public Builder setNoButton(String text, int event) {
            return setNegativeButton(text, event);
        }

        public Builder setNegativeButton(String text, int event) {
            rejectText = text;
            rejectEvent = event;
            return this;
        }

        /** buttons 1: the confirm button alone; 2: both. Taps go to the owner's eventDelivery. */
        public DialogFactory build(int buttons) {
            DialogFactory dialog = new DialogFactory(context, title, message, type);
            // For any buttons value below 2, the reject text is passed as null; 2 or more pass it
            // through. The reject listener is built in either case.
            dialog.setButtons(confirmText, deliver(dialog, confirmEvent), buttons > 1 ? rejectText : null, deliver(dialog, rejectEvent));
            return dialog;
        }

        public DialogFactory build(Function0<?> onConfirm, Function0<?> onReject) {
            DialogFactory dialog = new DialogFactory(context, title, message, type);
            // Texts are passed exactly as set, so rejectText is null here if no reject setter was
            // called.
            dialog.setButtons(confirmText, run(dialog, onConfirm), rejectText, run(dialog, onReject));
            return dialog;
        }

        /** Note the order: the reject button's action first. */
        public DialogFactory create(Function0<?> onReject, Function0<?> onConfirm) {
            // Swaps its arguments, so create(cancel, ok) gives the same dialog as build(ok,
            // cancel).
            return build(onConfirm, onReject);
        }

        private View.OnClickListener deliver(final DialogFactory dialog, final int event) {
            return v -> {
                dialog.dismiss();
                // If the context is not an RVCommonActivity, such as an application context, the
                // click only dismisses and the event goes nowhere.
                if (context instanceof RVCommonActivity) {
                    ((RVCommonActivity) context).eventDelivery(event);
                }
            };
        }

        /**
         * Static because it needs no context, unlike deliver.
         */
        private static View.OnClickListener run(final DialogFactory dialog, final Function0<?> action) {
            return v -> {
                dialog.dismiss();
                // A null action only dismisses the dialog.
                if (action != null) {
                    action.invoke();
                }
            };
        }
    }
}
