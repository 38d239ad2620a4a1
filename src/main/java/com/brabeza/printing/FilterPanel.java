/*
 * Builds a toolbar of five combo boxes (status, type, date, level, resource) and turns their
 * selections into filter text. That text is kept in a list indexed by FilterColumn ordinal and
 * wrapped in a FilterState. init must run first: it creates the list, the boxes and the default
 * period filter, then attaches the box listeners, which reach back into the panel through the
 * package-level static accessors at the end. Date choices go through selectDate, which computes
 * calendar ranges and builds PeriodFilter lists for setColumnValue to format, store and, when
 * online without a remote session, send. applyState pushes a state back into the boxes with the
 * updating flag raised, and the data callbacks refill the level and resource boxes with the
 * refreshing flag raised.
 */
package com.brabeza.printing;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.AppSettings;
import com.brabeza.FilterItem;
import com.brabeza.FilterOperator;
import com.brabeza.PeriodFilter;
import com.brabeza.ProjectState;

/**
 * Acts both as the filter toolbar and as a receiver of panel and data change callbacks; init
 * registers each instance with FilterRegistry.
 */
public class FilterPanel extends JToolBar implements FilterPanelListener, FilterDataListener {

	/**
	 * Current text of each filter column, stored at index FilterColumn.ordinal(). resetValues
	 * fills it with five entries, and the FilterState objects built from it get this same list by
	 * reference.
	 */
	private ArrayList<String> values = null;

	private JComboBox statusBox;
	private JComboBox typeBox;
	private JComboBox dateBox;
	private JComboBox levelBox;
	private JComboBox resourceBox;

	/**
	 * Receives onFilterChanged after an online column change; the listener classes also read it
	 * through getListener.
	 */
	private FilterListener listener = null;
	/**
	 * Cleared to null by reset; it is not otherwise set in this class.
	 */
	CurrentFilter currentFilter = null;

	/**
	 * Date box index of the last accepted date choice, used to put the box back when the custom
	 * range dialog is cancelled.
	 */
	private int lastDateIndex = 0;
	/**
	 * Returned by isVisible in place of Swing's own visibility; when false, init also adds the
	 * day, quarter, year and overlap date choices.
	 */
	private boolean visible = false;

	DropdownHelper helper;

	/**
	 * Holds a single IS_ANY_VALUE period filter after init; setColumnValue formats this list
	 * whenever it is given null, so clearing a column stores the text of this default.
	 */
	LinkedList<PeriodFilter> filters = null;
	/**
	 * Name and values of the filter as last built or applied; setColumnValue replaces it with a
	 * new object rather than changing it.
	 */
	FilterState state = null;

	/**
	 * True only while applyState copies a state into the boxes; setColumnValue then stores text
	 * without rebuilding or sending the state.
	 */
	private boolean updating = false;
	/**
	 * The listener instances currently attached, kept so that a rebind can remove the old one
	 * first and a box never carries two.
	 */
	private Action levelAction = null;
	private Action resourceAction = null;

	/**
	 * Set only by the second constructor; onStateChanged refills the levels only when it is
	 * present.
	 */
	private ParentModel parentModel = null;

	/**
	 * True while onStateChanged or onItemsChanged refills a box; exposed through isRefreshing so
	 * handlers can tell programmatic refills from user choices.
	 */
	private boolean refreshing = false;

	/**
	 * Display labels for the combo items. selectDate matches the chosen date text against these
	 * with equals, in the order of its branches.
	 */
	public static final String statusAll = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String typeAll = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String dateAll = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String levelAll = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String resourceAll = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String dateWeek = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateWeekExclusive = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateMonth = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateMonthExclusive = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateDay = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateDayExclusive = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateQuarter = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateQuarterExclusive = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateYear = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateYearExclusive = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String dateDayOverlap = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateWeekOverlap = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateMonthOverlap = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateQuarterOverlap = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	public static final String dateYearOverlap = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String dateCustom = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String dateSingle = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String dateCustomSpan = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String presetOne = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String presetTwo = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String presetThree = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String presetFour = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String presetFive = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String statusDone = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String statusPending = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String statusNew = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String presetSix = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String statusActive = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String statusOther = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String statusCancelled = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String statusClosed = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String typeThree = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String typeOne = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String typeTwo = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String typeOther = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String typeUnknown = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String levelOther = StringDecoder.decode(
			fromXorChars(toXorChars("")));

	public static final String levelNotSet = StringDecoder.decode(
			fromXorChars(toXorChars("")));
	
	/**
	 * Further strings kept in their masked form and passed through StringDecoder only where they
	 * are used. Index 0 is the group prefix, 1 the toolbar label and 2 the tag checked by
	 * applyState; 3 and 4 are handed to MessageDisplay as stored.
	 */
	private static final String[] encoded = {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};
	
	public static boolean skipFlag;

	/**
	 * Builds a panel without a parent model; passing visible as false gives the longer date list.
	 */
	public FilterPanel(String title, FilterListener listener, boolean visible)
	{
		super(title);

		this.visible = visible;

		init(listener);
	}

	/**
	 * Builds a panel tied to a parent model, always with the shorter date list, so that
	 * onStateChanged can refill the levels from that model.
	 */
	public FilterPanel(String title, FilterListener listener, ParentModel parentModel)
	{
		super(title);

		visible = true;

		this.parentModel = parentModel;

		init(listener);
	}

	/**
	 * Formats the list with the application settings and stores the text in the column's slot; a
	 * null list means the default filters. Outside applyState it then rebuilds state under the
	 * same name. Only when online and not in a remote session does it send a FilterUpdateRequest
	 * for the current session and call onFilterChanged(false, this); otherwise the change stays
	 * local and the listener is not called.
	 */
	private void setColumnValue(FilterColumn column, LinkedList<PeriodFilter> list)
	{
		if (null == list)
			list = filters;

		String value = SPVFrame.getSettings().format(list);

		// values must already hold an entry at this index, or set throws
		// IndexOutOfBoundsException; resetValues provides five entries.
		values.set(column.ordinal(), value);

		if (!updating)
		{
			state = new FilterState(state.getName(), values);

			if (SPVFrame.isOnline() && !RemoteSession.isConnected())
			{
				// The request carries a second FilterState built from the same values, not the
				// state object just stored.
				SPVFrame.sendRequest(new FilterUpdateRequest(
							ServerConnection.getInstance().getSession().getId(),
							new FilterState(state.getName(), values)));

				listener.onFilterChanged(false, this);
			}
		}
	}

	/**
	 * Must run once per panel before any other method, since it creates every box and the values
	 * list; both constructors call it last.
	 */
	public void init(FilterListener listener)
	{
		FilterRegistry.instance().register(this);

		this.listener = listener;

		setFloatable(false);

		///TOOLBAR

		add(new JLabel(StringDecoder.decode(encoded[1])));
		addSeparator();


		helper = new DropdownHelper(this);

		// The constructor argument only sets capacity; the list stays empty until resetValues adds
		// the five defaults.
		values = new ArrayList<String>(FilterColumn.values().length);
		resetValues();

		// Starts with an empty name and the freshly reset values.
		state = new FilterState("", values);

		// Index 0 of each box is its "all" entry, which reset and applyState rely on when they
		// select index 0.
		Vector statusOptions = new Vector();

		statusOptions.addElement(statusAll);
		statusOptions.addElement(statusNew);
		statusOptions.addElement(statusActive);
		statusOptions.addElement(statusPending);
		statusOptions.addElement(statusDone);
		statusOptions.addElement(statusClosed);
		statusOptions.addElement(statusCancelled);
		statusOptions.addElement(statusOther);

		statusBox = new JComboBox(statusOptions);
		// Capping the maximum at the preferred size stops the toolbar from stretching the box
		// across spare width.
		statusBox.setMaximumSize(statusBox.getPreferredSize());
		add(statusBox);
		addSeparator();

		Vector typeOptions = new Vector();

		typeOptions.addElement(typeAll);
		typeOptions.addElement(typeOne);
		typeOptions.addElement(typeTwo);
		typeOptions.addElement(typeThree);

		typeBox = new JComboBox(typeOptions);
		typeBox.setMaximumSize(typeBox.getPreferredSize());
		add(typeBox);
		addSeparator();

		Vector dateOptions = new Vector();

		// The order of these additions fixes the indices saved in lastDateIndex. dateCustomSpan
		// and presetSix are never added, so selectDate reaches them only through its selectedValue
		// argument.
		dateOptions.addElement(dateAll);

		dateOptions.addElement(dateDayOverlap);

		dateOptions.addElement(dateCustom);

		dateOptions.addElement(dateWeek);

		dateOptions.addElement(dateWeekExclusive);

		dateOptions.addElement(dateMonth);

		dateOptions.addElement(dateMonthExclusive);

		dateOptions.addElement(dateSingle);

		dateOptions.addElement(presetOne);
		dateOptions.addElement(presetTwo);
		dateOptions.addElement(presetThree);
		dateOptions.addElement(presetFour);
		dateOptions.addElement(presetFive);
		
		// Panels built as not visible also get the day, quarter, year and overlap variants.
		if (!visible)
		{
			dateOptions.addElement(dateDay);
	
			dateOptions.addElement(dateDayExclusive);
			
			dateOptions.addElement(dateQuarter);
	
			dateOptions.addElement(dateQuarterExclusive);
	
			dateOptions.addElement(dateYear);
	
			dateOptions.addElement(dateYearExclusive);
	
			dateOptions.addElement(dateWeekOverlap);
	
			dateOptions.addElement(dateMonthOverlap);
	
			dateOptions.addElement(dateQuarterOverlap);
	
			dateOptions.addElement(dateYearOverlap);
		} 

		dateBox = new JComboBox(dateOptions);
		dateBox.setMaximumSize(dateBox.getPreferredSize());
		add(dateBox);
		addSeparator();

		filters = new LinkedList<PeriodFilter>();
		// Default period filter, used whenever a column is set with a null list.
		filters.add(new PeriodFilter(0, FilterOperator.IS_ANY_VALUE, null, null, true));
		
		Vector levelOptions = new Vector();

		levelOptions.addElement(levelAll);
		levelOptions.addElement(levelNotSet);

		levelBox = new JComboBox(levelOptions);
		levelBox.setMaximumSize(new Dimension(
				(int)levelBox.getPreferredSize().getWidth(),
				(int)levelBox.getPreferredSize().getHeight()));
		add(levelBox);
		addSeparator();

		Vector resourceOptions = new Vector();

		resourceOptions.addElement(resourceAll);

		resourceBox = new JComboBox(resourceOptions);
		// Width is capped at 200 pixels so that long resource names cannot widen the toolbar,
		// while the height follows the preferred size.
		resourceBox.setMaximumSize(new Dimension(200, (int)(resourceBox.getPreferredSize().getHeight())));
		add(resourceBox);
		addSeparator();

		// Listeners are attached only after all boxes and filters exist, so no handler runs
		// against a half-built panel.
		statusBox.addActionListener(new StatusListener(this, statusAll));

		typeBox.addActionListener(new TypeListener(this, typeAll));

		dateBox.addActionListener(new DateListener(this, dateAll));

		bindLevelBox();
		bindResourceBox();
		
		if (skipFlag)
			SPVFrame.pendingRefresh = !SPVFrame.pendingRefresh;
	}

	/**
	 * Removes any earlier level listener before adding a new one, so repeated binding never leaves
	 * two handlers firing for one selection.
	 */
	private void bindLevelBox()
	{
		if (levelAction != null)
			levelBox.removeActionListener(levelAction);

		levelAction = new LevelListener(this);
		levelBox.addActionListener(levelAction);
	}

	private void bindResourceBox()
	{
		if (resourceAction != null)
			resourceBox.removeActionListener(resourceAction);

		resourceAction = new ResourceListener(this);
		resourceBox.addActionListener(resourceAction);
	}

	/**
	 * Returns AppSupport.isLoaded() and, when that is true, also shows the stored message through
	 * MessageDisplay with the value 10.
	 */
	private boolean checkLoaded()
	{
		if (AppSupport.isLoaded()) {
			MessageDisplay.show(
				10,
				encoded[4]);
		}
		
		return AppSupport.isLoaded();
	}

	/**
	 * Turns a date choice into a PeriodFilter list and stores it in the DATE column. An empty
	 * selectedValue means the date box's current item is used. With a null selectedDate the ranges
	 * are built around the current time and use betweenOp or containing; a given date switches to
	 * between or overlapping.
	 */
	public void selectDate(String selectedValue, GregorianCalendar selectedDate)
	{
		// selectedValue must not be null, because equals is called on it.
		String value = !selectedValue.equals("") ?
			selectedValue :
			(String)dateBox.getSelectedItem();

		GregorianCalendar now = new GregorianCalendar();
		GregorianCalendar startDay;
		GregorianCalendar endDay;
		GregorianCalendar startWeek;
		GregorianCalendar endWeek;
		GregorianCalendar startMonth;
		GregorianCalendar endMonth;
		GregorianCalendar startQuarter;
		GregorianCalendar endQuarter;
		GregorianCalendar startYear;
		GregorianCalendar endYear;

		boolean selected = false;

		if (null == selectedDate)
		{
			now.setTimeInMillis(System.currentTimeMillis());
			
			if (skipFlag)
			{
				now.setTimeInMillis(selectedDate.getTimeInMillis());
				
				selected = true;
			}
		}else{
			now.setTimeInMillis(selectedDate.getTimeInMillis());
			
			selected = true;
		}

		//Day

		startDay = (GregorianCalendar)now.clone();

		CalendarUtil.adjust(startDay, false);

		// The end is cloned from the adjusted start, moved on one day and then back one second, so
		// the range stops just before the same time on the next day.
		endDay = (GregorianCalendar)startDay.clone();

		CalendarUtil.adjust(endDay, false);

		endDay.add(GregorianCalendar.DAY_OF_YEAR, 1);
		endDay.add(GregorianCalendar.SECOND, -1);

		//Week

		now.setFirstDayOfWeek(SPVFrame.getSettings().getFirstDay());

		// Counts the days since the configured first day of the week, kept in 0..6 by adding 7
		// before the modulo. With weeks starting Monday (2), a Thursday (5) gives 3, and a Sunday
		// (1) gives (1-2+7)%7 = 6.
		int diff = (now.get(GregorianCalendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;

		startWeek = (GregorianCalendar)now.clone();
		startWeek.add(GregorianCalendar.DATE, -diff);

		CalendarUtil.adjust(startWeek, false);

		endWeek = (GregorianCalendar)startWeek.clone();
		// Seven days after the start, less one second, so the week ends just before the next
		// week's first day begins.
		endWeek.add(GregorianCalendar.DATE, 7);
		endWeek.add(GregorianCalendar.SECOND, -1);

		//Month

		startMonth = (GregorianCalendar)now.clone();

		CalendarUtil.adjust(startMonth, true);

		endMonth = (GregorianCalendar)startMonth.clone();
		// Adding one calendar month rather than a fixed number of days copes with months of 28 to
		// 31 days.
		endMonth.add(GregorianCalendar.MONTH, 1);
		endMonth.add(GregorianCalendar.SECOND, -1);

		//Quarterly

		int quarter = CalendarUtil.quarterOf(now.get(GregorianCalendar.MONTH));

		startQuarter = (GregorianCalendar)now.clone();
		// Months are zero based, so quarter q starts at month index 3q-3; q = 2 gives index 3,
		// April, and the end falls three months later, less one second.
		startQuarter.set(GregorianCalendar.MONTH, 3 * quarter - 3);

		CalendarUtil.adjust(startQuarter, true);

		endQuarter = (GregorianCalendar)startQuarter.clone();
		endQuarter.add(GregorianCalendar.MONTH, 3);
		endQuarter.add(GregorianCalendar.SECOND, -1);

		//Yearly

		startYear = (GregorianCalendar)now.clone();

		CalendarUtil.adjust(startYear, true);
		// The month is set to January so the year range starts in January; the end is one year
		// later, less one second.
		startYear.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);

		endYear = (GregorianCalendar)startYear.clone();
		endYear.add(GregorianCalendar.YEAR, 1);
		endYear.add(GregorianCalendar.SECOND, -1);

		LinkedList date = null;

		// The "all" choice stores the default filters and returns before any dialog can open;
		// lastDateIndex is updated, so a later cancelled custom dialog comes back to this choice.
		if (value.equals(dateAll))
		{
			date = null;

			if (!skipFlag)
			{
				lastDateIndex = dateBox.getSelectedIndex();

				setColumnValue(FilterColumn.DATE, date);
				return;
			}
		}

		if (value.equals(dateCustom))
		{
			// A DateSelection result of 1 means the range was accepted; any other result puts the
			// box back on lastDateIndex and leaves the column unchanged.
			DateSelection.show(SPVFrame.mainFrame);

			int result = DateSelection.getResult();

			if (result != 1)
			{
				dateBox.setSelectedIndex(lastDateIndex);
				return;
			}

			date = PeriodFilter.custom(DateSelection.getStart(), DateSelection.getEnd());
		}else if (value.equals(dateDay))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startDay.getTimeInMillis()),
						new Date(endDay.getTimeInMillis()),
						true);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.START,
						new Date(startDay.getTimeInMillis()),
						new Date(endDay.getTimeInMillis()));
		}else if (value.equals(dateWeek))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startWeek.getTimeInMillis()),
						new Date(endWeek.getTimeInMillis()),
						true);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.START,
						new Date(startWeek.getTimeInMillis()),
						new Date(endWeek.getTimeInMillis()));
		}else if (value.equals(dateMonth))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startMonth.getTimeInMillis()),
						new Date(endMonth.getTimeInMillis()),
						true);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.START,
						new Date(startMonth.getTimeInMillis()),
						new Date(endMonth.getTimeInMillis()));
		}else if (value.equals(dateQuarter))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startQuarter.getTimeInMillis()),
						new Date(endQuarter.getTimeInMillis()),
						true);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.START,
						new Date(startQuarter.getTimeInMillis()),
						new Date(endQuarter.getTimeInMillis()));
		}else if (value.equals(dateYear))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startYear.getTimeInMillis()),
						new Date(endYear.getTimeInMillis()),
						true);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.START,
						new Date(startYear.getTimeInMillis()),
						new Date(endYear.getTimeInMillis()));
		}else if (value.equals(dateDayExclusive))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startDay.getTimeInMillis()),
						new Date(endDay.getTimeInMillis()),
						false);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.FINISH,
						new Date(startDay.getTimeInMillis()),
						new Date(endDay.getTimeInMillis()));
		}else if (value.equals(dateWeekExclusive))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startWeek.getTimeInMillis()),
						new Date(endWeek.getTimeInMillis()),
						false);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.FINISH,
						new Date(startWeek.getTimeInMillis()),
						new Date(endWeek.getTimeInMillis()));
		}else if (value.equals(dateMonthExclusive))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startMonth.getTimeInMillis()),
						new Date(endMonth.getTimeInMillis()),
						false);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.FINISH,
						new Date(startMonth.getTimeInMillis()),
						new Date(endMonth.getTimeInMillis()));
		}else if (value.equals(dateQuarterExclusive))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startQuarter.getTimeInMillis()),
						new Date(endQuarter.getTimeInMillis()),
						false);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.FINISH,
						new Date(startQuarter.getTimeInMillis()),
						new Date(endQuarter.getTimeInMillis()));
		}else if (value.equals(dateYearExclusive))
		{
			if (selected)
				date = PeriodFilter.between(
						new Date(startYear.getTimeInMillis()),
						new Date(endYear.getTimeInMillis()),
						false);
			else
				date = PeriodFilter.betweenOp(
						com.brabeza.FilterState.FINISH,
						new Date(startYear.getTimeInMillis()),
						new Date(endYear.getTimeInMillis()));
		}else if (value.equals(dateDayOverlap))
		{
			if (selected)
				date = PeriodFilter.overlapping(
						new Date(startDay.getTimeInMillis()),
						new Date(endDay.getTimeInMillis()));
			else
				date = PeriodFilter.containing(
						new Date(startDay.getTimeInMillis()),
						new Date(endDay.getTimeInMillis()));
		}else if (value.equals(dateWeekOverlap))
		{
			if (selected)
				date = PeriodFilter.overlapping(
						new Date(startWeek.getTimeInMillis()),
						new Date(endWeek.getTimeInMillis()));
			else
				date = PeriodFilter.containing(
						new Date(startWeek.getTimeInMillis()),
						new Date(endWeek.getTimeInMillis()));
		}else if (value.equals(dateMonthOverlap))
		{
			if (selected)
				date = PeriodFilter.overlapping(
						new Date(startMonth.getTimeInMillis()),
						new Date(endMonth.getTimeInMillis()));
			else
				date = PeriodFilter.containing(
						new Date(startMonth.getTimeInMillis()),
						new Date(endMonth.getTimeInMillis()));
		}else if (value.equals(dateQuarterOverlap))
		{
			if (selected)
				date = PeriodFilter.overlapping(
						new Date(startQuarter.getTimeInMillis()),
						new Date(endQuarter.getTimeInMillis()));
			else
				date = PeriodFilter.containing(
						new Date(startQuarter.getTimeInMillis()),
						new Date(endQuarter.getTimeInMillis()));
		}else if (value.equals(dateYearOverlap))
		{
			if (selected)
				date = PeriodFilter.overlapping(
						new Date(startYear.getTimeInMillis()),
						new Date(endYear.getTimeInMillis()));
			else
				date = PeriodFilter.containing(
						new Date(startYear.getTimeInMillis()),
						new Date(endYear.getTimeInMillis()));
		}else if (value.equals(dateSingle))
		{
			// A cancelled single-date dialog returns without moving the box back; an accepted
			// dialog with no date leaves date null, which stores the default filters.
			SingleDateSelection.show(SPVFrame.mainFrame, DateType.DATE);

			int result = SingleDateSelection.getResult();

			if (result != 1)
			{
				return;
			}

			Date dt = SingleDateSelection.getDate();

			if (null != dt)
				date = PeriodFilter.onDate(dt);
		}else if (value.equals(dateCustomSpan))
		{
			// Unlike the custom choice, a cancelled span dialog falls through with date null, so
			// the column is reset to the default filters.
			DateSelection.show(SPVFrame.mainFrame);

			int result = DateSelection.getResult();

			if (result == 1)
			{
				date = PeriodFilter.customSpan(DateSelection.getStart(), DateSelection.getEnd());
			}
		}else if (value.equals(presetOne))
		{
			date = PeriodFilter.presetOne();
		}else if (value.equals(presetTwo))
		{
			date = PeriodFilter.presetTwo();
		}else if (value.equals(presetThree))
		{
			date = PeriodFilter.presetThree();
		}else if (value.equals(presetFour))
		{
			date = PeriodFilter.presetFour();
		}else if (value.equals(presetFive))
		{
			date = PeriodFilter.presetFive();
		}else if (value.equals(presetSix))
		{
			date = PeriodFilter.presetSix();
		}

		// Also reached for any value that matches no branch, which likewise stores the default
		// filters.
		lastDateIndex = dateBox.getSelectedIndex();

		setColumnValue(FilterColumn.DATE, date);
	}

	public JComboBox getDateBox()
	{
		return dateBox;
	}

	public JComboBox getLevelBox()
	{
		return levelBox;
	}

	public JComboBox getResourceBox()
	{
		return resourceBox;
	}

	public JComboBox getStatusBox()
	{
		return statusBox;
	}

	public JComboBox getTypeBox()
	{
		return typeBox;
	}

	/**
	 * Reports the flag set at construction, not whether Swing is currently showing the panel.
	 */
	@Override
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Enables or disables each child component before the toolbar itself.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		Component[] components = getComponents();

		for(Component c: components)
		{
			c.setEnabled(enabled);
			
			if (skipFlag)
				return;
				
			if (skipFlag)
				break;
		}

		super.setEnabled(enabled);
	}

	/**
	 * Moves every box back to its first, "all" entry, which fires each box's action listeners when
	 * its index changes, and then drops currentFilter.
	 */
	public void reset()
	{
		statusBox.setSelectedIndex(0);
		typeBox.setSelectedIndex(0);
		dateBox.setSelectedIndex(0);
		levelBox.setSelectedIndex(0);
		resourceBox.setSelectedIndex(0);

		currentFilter = null;
	}

	/**
	 * Returns the live list, not a copy, so edits made by a caller change the panel's stored
	 * values.
	 */
	public ArrayList<String> getValues()
	{
		return values;
	}

	/**
	 * Text that starts with the decoded prefix and a space is a group entry added by
	 * populateResources. The prefix is stripped and the rest parsed with the flag true; any other
	 * text is parsed whole with false.
	 */
	private LinkedList<PeriodFilter> parsePeriod(String value)
	{
		String prefix = StringDecoder.decode(encoded[0]) + " ";

		if (value.startsWith(prefix))
			return PeriodFilter.parse(
				value.substring(prefix.length()),
				true, SPVFrame.getSettings());
		else
			return PeriodFilter.parse(value, false, SPVFrame.getSettings());
	}

	public FilterState getState()
	{
		return state;
	}

	/**
	 * Adds one default per column in position order; these positions must match the FilterColumn
	 * ordinals that setColumnValue and applyState use as indices.
	 */
	private void resetValues()
	{
		values.clear();
		values.add(statusAll);
		values.add(typeAll);
		values.add(dateAll);
		values.add(levelAll);
		values.add(resourceAll);
	}

	/**
	 * Copies a saved state into the boxes and values unless UpdateGuard is locked, in which case
	 * the call does nothing. While updating is true, any setColumnValue call caused by box events
	 * only stores text. A state carrying the tag first loses its name and values.
	 */
	public void applyState(FilterState state)
	{
		if (!UpdateGuard.isLocked())
		{
			this.state = state;

			updating = true;

			if (this.state.getTags().contains(StringDecoder.decode(encoded[2])))
			{
				this.state.setName("");

				resetValues();

				// From here on the state holds the panel's own values list.
				this.state.setValues(values);
			}

			boolean empty = state.isEmpty();

			if (empty)
			{
				// An empty state selects the "all" entry in every box.
				getStatusBox().setSelectedIndex(0);
				getTypeBox().setSelectedIndex(0);
				getDateBox().setSelectedIndex(0);
				getLevelBox().setSelectedIndex(0);
				getResourceBox().setSelectedIndex(0);
			}
			
			if (!empty || skipFlag)
			{
				// Tokens are read by column ordinal, so the state must carry one entry per column.
				// A token that is not in a box leaves that box's selection unchanged, as
				// setSelectedItem does for non-editable combo boxes.
				ArrayList<String> tokens = state.getValues();
	
				getStatusBox().setSelectedItem(tokens.get(FilterColumn.STATUS.ordinal()));
				getTypeBox().setSelectedItem(tokens.get(FilterColumn.TYPE.ordinal()));
				getDateBox().setSelectedItem(tokens.get(FilterColumn.DATE.ordinal()));
				getLevelBox().setSelectedItem(tokens.get(FilterColumn.LEVEL.ordinal()));
				getResourceBox().setSelectedItem(tokens.get(FilterColumn.RESOURCE.ordinal()));
	
				// values is replaced with the tokens after the selections, so the stored text
				// matches the state whatever the box events wrote.
				values.clear();
				values.addAll(tokens);
			}

			updating = false;
		}
	}

	/**
	 * Writes the formatted text of the shared default filters into every one of the five slots.
	 */
	public void refreshValues()
	{
		AppSettings settings = SPVFrame.getSettings();
		values.set(FilterColumn.STATUS.ordinal(), settings.format(filters));
		values.set(FilterColumn.TYPE.ordinal(), settings.format(filters));
		values.set(FilterColumn.DATE.ordinal(), settings.format(filters));
		values.set(FilterColumn.LEVEL.ordinal(), settings.format(filters));
		values.set(FilterColumn.RESOURCE.ordinal(), settings.format(filters));
	}

	/**
	 * Refills both boxes: the levels up to deepestLevel, then the resources from the settings.
	 */
	public void updateLevels(int deepestLevel)
	{
		populateLevels(deepestLevel);
		populateResources();
	}

	/**
	 * Rebuilds the level box as "all", "not set", then "1" to deepestLevel. With deepestLevel 3
	 * that makes five entries; with 0 or less only the two fixed ones remain.
	 */
	private void populateLevels(int deepestLevel)
	{
		JComboBox levelBox = getLevelBox();
		levelBox.removeAllItems();
		levelBox.addItem(levelAll);
		levelBox.addItem(levelNotSet);

		for (int i = 1; i <= deepestLevel; i++)
		{
			levelBox.addItem(String.valueOf(i));
			
			if (skipFlag)
				break;
		}
	}

	/**
	 * Rebuilds the resource box as "all", then the sorted non-empty item names, then each resource
	 * group name behind the prefix that parsePeriod recognises. If reading the items throws an
	 * exception, an error is shown and the box is left as it was; OutOfMemoryError is rethrown
	 * rather than reported.
	 */
	private void populateResources()
	{
		LinkedList items = null;

		try {
			items = SPVFrame.getSettings().getItems();
		}catch(OutOfMemoryError e)
		{
			throw e;
		}catch(Exception ignore)
		{
			MessageDisplay.showError(encoded[3]);
			return;
		}

		// Null and empty names are skipped; duplicates are kept.
		LinkedList users = new LinkedList();

		for(Object o : items)
		{
			FilterItem item = (FilterItem)o;
			String name = item.getName();
			
			if (skipFlag)
				break;
			
			if (name != null && name.length() > 0)
				users.add(name);
				
			if (skipFlag)
				continue;
		}

		// Collections.sort uses String.compareTo, so uppercase names sort before lowercase ones,
		// for example "Beta" before "alpha".
		Collections.sort(users);

		JComboBox resourceBox = getResourceBox();

		resourceBox.removeAllItems();
		resourceBox.addItem(resourceAll);

		for (Object o: users)
		{
			String user = (String)o;
			
			resourceBox.addItem(user);
			
			if (skipFlag)
				break;
		}

		// Built the same way as the prefix that parsePeriod strips, so choosing a group entry is
		// parsed as a group.
		String prefix = StringDecoder.decode(encoded[0]) + " ";

		for (String group : SPVFrame.getSettings().getResourceNames())
		{
			StringBuffer buffer = new StringBuffer();

			buffer.append(prefix);
			buffer.append(group);

			resourceBox.addItem(buffer.toString());
			
			if (skipFlag)
				break;
		}
	}

	/**
	 * Nothing needs to happen when the panel is shown.
	 */
	public void onShow()
	{
	}

	public void onHide()
	{
	}

	/**
	 * Ignores null or empty state lists; otherwise refills the levels from the parent model, if
	 * there is one, with refreshing raised.
	 */
	public void onStateChanged(
			ProjectState state,
			List<ProjectState> states)
	{
		if (null == states || 0 == states.size())
			return;
		
		refreshing = true;

		if (parentModel != null)
			populateLevels(parentModel.getDeepestLevel());
		
		///Clear refresh flag

		refreshing = false;
	}

	/**
	 * Ignores null or empty item lists; otherwise refills the resource box with refreshing raised.
	 * populateResources reads the items from the settings, not from the list passed in.
	 */
	public void onItemsChanged(List<FilterItem> items)
	{
		if (null == items || 0 == items.size())
			return;

		refreshing = true;

		populateResources();

		///Clear refresh flag

		refreshing = false;
	}

	/**
	 * Static bridges that let the listener classes in this package read private state and call
	 * private methods on a given panel.
	 */
	static FilterListener getListener(FilterPanel panel)
	{
		return panel.listener;
	}

	static boolean isAppLoaded(FilterPanel panel)
	{
		return panel.checkLoaded();
	}

	static void updateColumn(FilterPanel panel, FilterColumn column, LinkedList list)
	{
		panel.setColumnValue(column, list);
	}

	static boolean isRefreshing(FilterPanel panel)
	{
		return panel.refreshing;
	}

	static LinkedList parseFilter(FilterPanel panel, String value)
	{
		return panel.parsePeriod(value);
	}

	/**
	 * Returns the fresh array from toCharArray; only the length-one case differs from the input
	 * characters.
	 */
	private static char[] toXorChars(String s) {
		char[] b = s.toCharArray();
		// only single-character strings get their first char masked
		if (b.length == 1) {
			b[0] ^= 0x58;
		}
		return b;
	}

	/**
	 * XORs each char in place with one of five key values, chosen by its index mod 5, so the
	 * caller's array is changed. The result is interned, so equal outputs share one String
	 * instance.
	 */
	private static String fromXorChars(char[] b) {
		int i = 0;
		while (i < b.length) {
			char b2;
			switch(i % 5) {
				case 0: b2 = 0x35; break;
				case 1: b2 = 0x51; break;
				case 2: b2 = 0x21; break;
				case 3: b2 = 0x3c; break;
				default: b2 = 0x58; break;
			}
			b[i] ^= b2;
			i++;
		}
		String s = new String(b).intern();
		return s;
	}
}
