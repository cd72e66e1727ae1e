/*
 * Turns a text field into a date field. Tapping it opens a reusable dialog that holds either a
 * calendar picker or a masked dd/MM/yyyy text box, and confirming writes the chosen date back in
 * that format. The constructor normalises any existing text, and setOnInput installs the tap,
 * long-press and clear handlers. createDialog builds the dialog on the first tap, and setStartVals
 * seeds both inputs from the field's current text before each show. Confirming, choosing today and
 * clearing each switch the field's right icon between clear and calendar through setClearBehavior
 * and unsetClearBehavior.
 */
package br.com.welvitor.dispatch.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.ui.utils.EditTextMaskUtils;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerHelper extends UserInputDialog {

  private static final String TAG = "DatePickerHelper";
  private final Activity activity;
  private final TextInputEditText inputView;
  private final SimpleDateFormat format;
  private final String start;
  /**
   * Records which input the dialog shows. The dialog is reused, so this value persists across
   * shows and the last mode chosen is the one seen next time.
   */
  private boolean showingInput = false;

  private AlertDialog alertDialog;
  private DatePicker datePicker;
  private TextInputLayout inputLayout;
  private TextInputEditText dateInput;

  public DatePickerHelper(Activity activity, TextInputEditText inputView) {
    this.activity = activity;
    this.inputView = inputView;

    // One pattern serves for parsing the initial text, seeding the picker and formatting every
    // result.
    this.format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    if (inputView.getText() != null) {
      String start = inputView.getText().toString();
      if (!(start.isEmpty())) {
        try {
          // When the parse succeeds the date is formatted back, so a single-digit day or month
          // gains a leading zero. A ParseException leaves the text exactly as typed.
          final Date date = format.parse(start);
          if (date != null) {
            start = format.format(date);
          }
        } catch (Exception e) {
          // ignore - keep the unparsed text
        }
      }
      this.start = start;
    } else {
      this.start = "";
    }

    setOnInput();
  }

  private void setOnInput() {
    inputView.setText(start);

    inputView.setOnClickListener(v -> {
      // Disabling the field blocks repeat taps until the delayed task turns it back on after
      // getEnableDelay milliseconds.
      inputView.setEnabled(false);

      activity.runOnUiThread(() -> {
        Handler handler = new Handler(activity.getMainLooper());
        // This timer clears the shared flag, not the dismissal of the dialog, so the flag holds
        // off other helpers' dialogs only for the length of the delay.
        handler.postDelayed(() -> {
          inputView.setEnabled(true);
          setDialogShowing(false);
        }, getEnableDelay());

        if (isNoDialogShowing()) {
          // Built lazily on the first tap and then kept, so the picker and the toggle state
          // survive from one show to the next.
          if (alertDialog == null) {
            alertDialog = createDialog();
          }

          // The field's current text takes precedence over the constructor value, so a field that
          // was cleared or set later seeds the dialog with what it now shows.
          String startVal = start;
          if (inputView.getText() != null) {
            startVal = inputView.getText().toString();
          }
          setStartVals(startVal);
          alertDialog.show();
          setDialogShowing(true);
        }
      });
    });

    // Sets the starting icon: clear only when the field holds text and is enabled, and the
    // calendar icon otherwise.
    if (inputView.getText() != null && !inputView.getText().toString().isEmpty()
        && inputView.isEnabled()) {
      setClearBehavior();
    } else {
      unsetClearBehavior();
    }

    // Prevent long press from enabling input edit
    inputView.setOnLongClickListener(v -> true);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setClearBehavior() {
    inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_clear, 0);
    // Only a finger lift at or to the right of the drawable's left edge counts. With a 600 px wide
    // field and a 48 px icon, an x of 552 or more clears. That event is consumed by returning
    // true; other touches return false, so the click listener still opens the dialog.
    inputView.setOnTouchListener((v, event) -> {
      boolean clearButtonClicked = false;
      if (event.getAction() == MotionEvent.ACTION_UP) {
        // index 2 is the right compound drawable
        if (event.getX() >= (inputView.getWidth()
            - inputView.getCompoundDrawables()[2].getBounds()
            .width())) {
          clearButtonClicked = true;
        }
      }

      if (clearButtonClicked) {
        activity.runOnUiThread(() -> {
          // Clearing also restores the calendar icon and a touch listener that never consumes
          // events.
          inputView.setText("");
          unsetClearBehavior();
        });
        return true;
      }

      return false;
    });
  }

  private void unsetClearBehavior() {
    inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_today, 0);
    inputView.setOnTouchListener((v, event) -> false);
  }

  private AlertDialog createDialog() {
    View view = LayoutInflater.from(activity)
        .inflate(R.layout.date_picker, null);

    datePicker = view.findViewById(R.id.date_picker);
    inputLayout = view.findViewById(R.id.date_picker_inputlayout);
    dateInput = view.findViewById(R.id.date_picker_input);
    // The ##/##/#### pattern goes to EditTextMaskUtils.insert, and the watcher it returns is
    // attached to the text box.
    dateInput.addTextChangedListener(EditTextMaskUtils.insert("##/##/####", dateInput));

    final ImageButton btnToInput = view.findViewById(R.id.to_text_input_toggle);
    // Each tap swaps between the calendar and the text box. The button icon shows the mode that a
    // further tap would switch to.
    btnToInput.setOnClickListener(click -> {
      if (showingInput) {
        showingInput = false;

        btnToInput.setImageResource(R.drawable.ic_action_keyboard);

        datePicker.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
      } else {
        showingInput = true;

        btnToInput.setImageResource(R.drawable.ic_action_today);

        datePicker.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setPositiveButton(activity.getResources().getString(R.string.all_confirm),
        (dialog, which) -> {
          int day;
          int month;
          int year;
          if (showingInput) {
            Editable editable = dateInput.getText();
            String inputString = "";
            if (editable != null) {
              inputString = editable.toString();
            }

            // Only the number of slash-separated parts is checked. Any count other than three
            // shows an invalid-date toast and returns, leaving the field unchanged.
            final String[] input = inputString.split("/");
            if (input.length != 3) {
              ToastUtils
                  .showToast(activity, activity.getString(R.string.date_time_invalid_date), Toast.LENGTH_LONG);
              return;
            }

            // The parts are read as day, month and year. The month is reduced by one because
            // GregorianCalendar counts months from zero, so a typed 11 becomes 10.
            day = Integer.parseInt(input[0]);
            month = Integer.parseInt(input[1]) - 1;
            year = Integer.parseInt(input[2]);

          } else {
            day = datePicker.getDayOfMonth();
            month = datePicker.getMonth();
            year = datePicker.getYear();
          }

          // GregorianCalendar is lenient by default, so out-of-range values roll over: day 32 of
          // month index 0 lands on the first day of month index 1.
          final long timeInMillis = new GregorianCalendar(year, month, day).getTimeInMillis();
          final Date date = new Date(timeInMillis);
          final String formattedDate = format.format(date);
          inputView.setText(formattedDate);

          setClearBehavior();
        });
    builder.setNeutralButton(activity.getResources().getString(R.string.date_time_today),
        (dialog, which) -> {
          // Today's date is formatted with no time of day, and the dialog inputs are ignored.
          final long timeInMillis = new GregorianCalendar().getTimeInMillis();
          final Date date = new Date(timeInMillis);
          final String formattedDate = format.format(date);
          inputView.setText(formattedDate);

          setClearBehavior();
        });
    builder.setNegativeButton(activity.getResources().getString(R.string.all_cancel),
        null);

    // This local dialog is returned, and the caller caches it in the field. The view is attached
    // after the dialog is created.
    AlertDialog alertDialog = builder.create();
    alertDialog.setView(view);
    return alertDialog;
  }

  private void setStartVals(String start) {
    // The ParsePosition overload returns null instead of throwing, so empty or unparsable text
    // seeds the picker with today.
    Date startDate = format.parse(start, new ParsePosition(0));

    Calendar calendar = new Calendar.Builder().build();
    if (startDate != null) {
      calendar.setTime(startDate);
    } else {
      calendar.setTime(new Date());
    }
    datePicker.updateDate(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    );
    // The text box gets the raw text even when that text could not be parsed.
    dateInput.setText(start);
  }
}
