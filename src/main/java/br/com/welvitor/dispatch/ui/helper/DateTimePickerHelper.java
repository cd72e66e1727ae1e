/*
 * Turns a text field into a date-and-time field written as dd/MM/yyyy HH:mm. Tapping the field
 * opens a reusable dialog whose button swaps between a calendar and a 24-hour clock, and
 * confirming combines both pickers into one value written back to the field. The constructor
 * normalises existing text, and setOnInput wires tap, long-press and clear handling. createDialog
 * builds the dialog on the first tap, and setDateAndTimePickersStartVals seeds both pickers before
 * every show. The flag and delay shared through UserInputDialog stop one tap from opening several
 * dialogs.
 */
package br.com.welvitor.dispatch.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import br.com.welvitor.dispatch.R;

import com.google.android.material.textfield.TextInputEditText;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTimePickerHelper extends UserInputDialog {

  private static final String TAG = "DateTimePickerHelper";
  private final Activity activity;
  private final TextInputEditText inputView;
  private final SimpleDateFormat format;
  private final String start;
  /**
   * The calendar is visible first. Because the dialog is built only once, this flag keeps its
   * value across shows.
   */
  private boolean showingCalendar = true;

  private AlertDialog alertDialog;
  private DatePicker datePicker;
  private TimePicker timePicker;

  public DateTimePickerHelper(Activity activity, TextInputEditText inputView) {
    this.activity = activity;
    this.inputView = inputView;

    // The full pattern is used for parsing, for seeding the pickers and for every value written
    // back.
    this.format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    if (inputView.getText() != null) {
      String start = inputView.getText().toString();
      if (!(start.isEmpty())) {
        int len = start.length();
        try {
          Date date;
          // Text of exactly ten characters is taken as a date-only dd/MM/yyyy value. It is
          // reformatted with the full pattern and gains a time of 00:00.
          if (len == 10) {
            date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(start);
            if (date != null) {
              start = format.format(date);
            }
          } else {
            // Text of any other length is parsed with the full pattern and reformatted, which pads
            // single-digit parts. A ParseException keeps the text unchanged.
            date = format.parse(start);
            if (date != null) {
              start = format.format(date);
            }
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
      // The field stays disabled for getEnableDelay milliseconds, so rapid taps cannot queue extra
      // dialogs.
      inputView.setEnabled(false);

      activity.runOnUiThread(() -> {
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(() -> {
          inputView.setEnabled(true);
          // The shared flag is reset here rather than on dismiss, so it only guards the delay
          // window.
          setDialogShowing(false);
        }, getEnableDelay());

        if (isNoDialogShowing()) {
          // The dialog is created on the first tap only. Later taps reuse it along with its last
          // toggle state.
          if (alertDialog == null) {
            alertDialog = createDialog();
          }

          String startVal = start;
          if (inputView.getText() != null) {
            startVal = inputView.getText().toString();
          }
          // Seeds the pickers from the field's current text, which may be empty after a clear.
          setDateAndTimePickersStartVals(startVal);
          alertDialog.show();
          setDialogShowing(true);
        }
      });
    });

    // Chooses the starting icon: clear for an enabled field that holds text, and the calendar
    // otherwise.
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
    // An up event clears when its x lies within the right drawable's width of the field's right
    // edge; a 500 px field with a 40 px icon clears from x 460. Clear taps are consumed, and all
    // other touches fall through to the click listener.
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
    View view = View.inflate(activity, R.layout.date_time_picker, null);
    datePicker = view.findViewById(R.id.date_picker);
    timePicker = view.findViewById(R.id.time_picker);
    // 24-hour mode matches the HH part of the format, so hours 0 to 23 map straight across.
    timePicker.setIs24HourView(true);

    final ImageButton btnToTimePicker = view.findViewById(R.id.to_time_picker_toggle);
    // Swaps which picker is visible. The icon points to the picker that a further tap would show.
    btnToTimePicker.setOnClickListener(click -> {
      if (showingCalendar) {
        showingCalendar = false;

        btnToTimePicker.setImageResource(R.drawable.ic_action_today);

        datePicker.setVisibility(View.GONE);
        timePicker.setVisibility(View.VISIBLE);
      } else {
        showingCalendar = true;

        btnToTimePicker.setImageResource(R.drawable.ic_action_access_time);

        datePicker.setVisibility(View.VISIBLE);
        timePicker.setVisibility(View.GONE);
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setPositiveButton(activity.getResources().getString(R.string.all_confirm),
        (dialog, which) -> {
          // DatePicker and GregorianCalendar both count months from zero, so getMonth passes
          // through unchanged. Seconds and milliseconds are zero.
          final long timeInMillis = new GregorianCalendar(
              datePicker.getYear(),
              datePicker.getMonth(),
              datePicker.getDayOfMonth(),
              timePicker.getHour(),
              timePicker.getMinute()).getTimeInMillis();
          final Date date = new Date(timeInMillis);
          final String formattedDate = format.format(date);
          inputView.setText(formattedDate);

          setClearBehavior();
        });
    builder.setNeutralButton(activity.getResources().getString(R.string.date_time_now),
        (dialog, which) -> {
          // Takes the current instant; the format keeps the minute and drops the seconds.
          final long timeInMillis = new GregorianCalendar().getTimeInMillis();
          final Date date = new Date(timeInMillis);
          final String formattedDate = format.format(date);
          inputView.setText(formattedDate);

          setClearBehavior();
        });
    builder.setNegativeButton(activity.getResources().getString(R.string.all_cancel),
        null);

    // The dialog is returned to the caller, which stores it in the field. The inflated view is set
    // after create.
    AlertDialog alertDialog = builder.create();
    alertDialog.setView(view);
    return alertDialog;
  }

  private void setDateAndTimePickersStartVals(String start) {
    // This overload returns null on failure rather than throwing, so empty or unparsable text
    // falls back to the current date and time.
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
    // setHour takes values from 0 to 23 whatever the 24-hour view setting, so HOUR_OF_DAY fits
    // directly.
    timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
    timePicker.setMinute(calendar.get(Calendar.MINUTE));
  }


}
