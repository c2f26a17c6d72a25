/*
 * Shows one workout full-screen as a stats page, a route map or a speed-over-distance graph. Left
 * and right step between these views, and up and down change the selected workout in the list. The
 * map comes from the data store when one is saved; otherwise a background thread fetches it
 * through GoogleMap, saves it and repaints. The graph is drawn on another thread into an
 * off-screen buffer, and paint copies that buffer once drawingGraph clears. Both threads and the
 * key handler share workoutData, viewMode and recordsView. In records view the workout is reloaded
 * as the best of its type, and the list, upload and delete controls are hidden.
 */
package com.weldenor.gui;

import com.weldenor.data.Activity;
import com.weldenor.data.GraphData;
import com.weldenor.data.GraphDataCollection;
import com.weldenor.data.Workout;
import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;
import com.weldenor.util.Units;
import com.weldenor.util.Utility;
import com.weldenor.web.GoogleMap;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

public class WorkoutDetailsCanvas extends Canvas implements Runnable {

	// view constants
	public static final int LIST_VIEW = 0;
	/**
	 * viewMode steps through these values in order through nextView and prevView. LIST_VIEW is
	 * never drawn here; stepping back to it hands the display to another screen.
	 */
	public static final int STATS_VIEW = 1;
	public static final int MAP_VIEW = 2;
	public static final int GRAPH_VIEW = 3;

	// constants
	private static final double LABEL_X = 0.075;
	/**
	 * Fractions of the screen that the constructor turns into pixels. On a 240x320 screen labelX
	 * is 18, dataX is 120 and topPadding is 172, since 0.54*320 = 172.8 truncates.
	 */
	private static final double DATA_X = 0.5;
	private static final double TOP_PADDING = 0.54;
	private int topPadding;
	private int labelX;
	private int dataX;

	/**
	 * Number of tick marks that makeStaticMarkersX places along the distance axis.
	 */
	private final static int AXIS_POINTS = 4;

	// var
	private Workout workoutData;
	private GraphDataCollection graphData;
	private int width;
	private int height;
	private int rowSize;
	private int viewMode;
	private Image mapImage;
	/**
	 * Encoded map bytes for the map view; null makes drawMap show the loading text. Written while
	 * holding the canvas lock, both by loadMapImage and by the end of loadImageTask.
	 */
	private byte[] imgData;
	private Thread tLoadImage;
	private int originX;
	private int originY;
	private int zeroLineY;
	private int H_AXIS;
	private int V_AXIS;
	private boolean recordsView = false;
	private Alert alertException;
	private Display display;
	private WorkoutList workoutsList;

	private Image imgBG;
	private Image imgChartBg;
	private Image imgHeader;
	private Image[] imgTypes;

	private String text;
	private WeldeNor sPal;
	/**
	 * Set through setRecordType and read only by the map task when it reloads a best workout.
	 */
	private int recordType;
	/**
	 * The view that was current before the last nextView or prevView call. The map task reads it
	 * to decide which way to leave a map that failed to load.
	 */
	private int prevView;

	/**
	 * Screen-sized off-screen image that the graph thread draws into; paint copies it whole.
	 */
	private Image gBuffer;

	private Thread graphThread;

	/**
	 * True while a graph is being drawn, so paint shows the loading text instead of a half-drawn
	 * buffer.
	 */
	private boolean drawingGraph;

	// constructor
	public WorkoutDetailsCanvas(Display d, WeldeNor sp) {
		sPal = sp;
		setFullScreenMode(true);
		this.display = d;
		width = getWidth();
		height = getHeight();
		viewMode = LIST_VIEW;

		// Graph layout. originX is the x of the vertical axis, originY is the y of the horizontal
		// axis, and zeroLineY is the zero line for plotted speeds, 25 px above originY. On a 320 px
		// high screen this gives originY 295, zeroLineY 270 and V_AXIS 256.
		rowSize = 34;
		originX = 30; // Y -axis
		originY = height - 25; // X-axis
		zeroLineY = height - 50;
		H_AXIS = width - 50; // horizontal axis length
		V_AXIS = height - 64; // vertical axis length

		labelX = (int) (LABEL_X * width);
		dataX = (int) (DATA_X * width);
		topPadding = (int) (TOP_PADDING * height);

		imgBG = BackImage.getInstance().imgLogo;
		imgChartBg = BackImage.getInstance().imgBar;

		// Icons are indexed by workoutType - 1, so drawStats needs workoutType in 1..5.
		imgTypes = new Image[5];
		try {
			imgHeader = Image.createImage("/images/headers/2.png");
			for (int i = 0; i < 5; i++) {
				imgTypes[i] = Image.createImage("/images/activityTypes/"
						+ String.valueOf(i + 1) + "a.png");
			}
		} catch (IOException ex) {
			// A failed load leaves the header and the remaining icons null, but the canvas is
			// still built.
			ex.printStackTrace();
		}

		// Sized once from the screen at construction; each graph run redraws it completely.
		gBuffer = Image.createImage(this.getWidth(), this.getHeight());

	}

	public void setWorkoutsList(WorkoutList workoutsList) {
		this.workoutsList = workoutsList;
	}

	public void setRecordsView(boolean recordsView) {
		this.recordsView = recordsView;
	}

	public int getCurrentWorkoutID() {
		// setWorkoutData must have been called first; otherwise workoutData is null here.
		return workoutData.id;
	}

	/**
	 * STATS_VIEW is the first view this canvas draws.
	 */
	public void resetView() {
		viewMode = STATS_VIEW;
	}

	public void setWorkoutData(Workout w) {
		this.workoutData = w;
	}

	public void setRecordType(int recType) {
		recordType = recType;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Reloads workoutData from the store and replaces the field. In records view it loads the best
	 * workout for the workout's own record and workout type; otherwise it loads by id. On any
	 * exception it shows the alert over this canvas and returns the previous workout unchanged.
	 */
	public Workout getCurrentWorkout() {
		try {
			if (recordsView == true)
				workoutData = WeldeNor.da.getBestWorkout(
						workoutData.recordType, workoutData.workoutType);
			else
				workoutData = WeldeNor.da.getWorkout(workoutData.id);
		} catch (RecordStoreException ex) {
			initExceptionAlert();
			alertException.setString(ex.getMessage());
			display.setCurrent(alertException, this);
		} catch (IOException ex) {
			initExceptionAlert();
			alertException.setString(ex.getMessage());
			display.setCurrent(alertException, this);
		} catch (Exception ex) {
			initExceptionAlert();
			alertException.setString(ex.getMessage());
			display.setCurrent(alertException, this);
		}

		return workoutData;
	}

	/**
	 * Sets the flag and repaints before the thread starts, so the loading text appears at once.
	 * Each call starts a new thread.
	 */
	public void loadGraph() {
		drawingGraph = true;
		repaint();
		graphThread = new Thread(this.mDrawGraph);
		graphThread.start();

	}

	/**
	 * Uses the stored map first and starts a download only when there is none. Synchronized so
	 * that this assignment cannot interleave with the download task's final check-and-set of
	 * imgData.
	 */
	public synchronized void loadMapImage() {

		try {
			imgData = WeldeNor.da.getMapImageData(workoutData, recordsView);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
			// A store error counts as "no stored map", so the download still runs.
			imgData = null;
		}

		if (imgData == null) {
			tLoadImage = new Thread(this);
			tLoadImage.start();
		}

	}

	/**
	 * Creates the alert only once; later callers reuse it and just replace its text.
	 */
	private Alert initExceptionAlert() {
		if (alertException == null) {
			alertException = new Alert(Labels.INFORMATION[WeldeNor.language]);
			alertException.setType(AlertType.INFO);
		}
		return alertException;
	}

	/**
	 * Runs on tLoadImage. It refreshes the workout, fetches a map sized to the screen, stores it,
	 * and then repaints. The workout and image are kept in locals, since the user may select
	 * another workout, and start another download, while this one runs.
	 */
	private void loadImageTask() {

		Workout shown = workoutData;
		Workout w = shown;
		try {
			if (recordsView == true)
				w = WeldeNor.da.getBestWorkout(recordType,
						w.workoutType);
			else
				w = WeldeNor.da.getWorkout(w.id);

		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		GoogleMap gm = new GoogleMap(w, width, height);
		byte[] data;
		try {
			data = gm.getImageData();
			// With no data the task ends without saving the map or repainting.
			if (data == null)
				return;
		} catch (IOException ex) {
			initExceptionAlert();
			alertException
					.setString("There was an error in communication with the application server!\nPlease try again.");
			display.setCurrent(alertException, this);
			// Leaves MAP_VIEW so the failed view is not shown again, if the user is still on it.
			if (viewMode == MAP_VIEW)
				prevView();
			updateScreen();
			return;
		} catch (SecurityException ex) {
			initExceptionAlert();
			alertException.setString(ex.getMessage());
			display.setCurrent(alertException, this);
			// Continues in the direction the user was moving, if still on MAP_VIEW. Coming from
			// the graph goes on to stats; otherwise it goes on to the graph.
			if (viewMode == MAP_VIEW) {
				if (prevView == GRAPH_VIEW)
					prevView();
				else
					nextView();
			}
			updateScreen();
			return;
		}

		// The map is attached to the reloaded workout w before it is saved. Save failures are only
		// printed, and the image is still shown.
		w.mapImage = data;
		try {
			WeldeNor.da.addMapImage(w, recordsView);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// Shown only if its workout is still the selected one.
		synchronized (this) {
			if (workoutData == shown)
				imgData = data;
		}
		updateScreen();
	}

	public void updateScreen() {
		repaint();
	}

	/**
	 * Draws in layers: a background chosen by view, then that view's content, then the back label
	 * in records view. The left arrow appears on the stats, map and graph views. The right arrow
	 * appears only on stats and map, because the graph is the last view.
	 */
	protected void paint(Graphics g) {

		if (viewMode == GRAPH_VIEW) {
			g.drawImage(imgChartBg, width / 2, height / 2, Graphics.HCENTER
					| Graphics.VCENTER);
			g.setColor(0x009EE0);
			g.fillTriangle(2, height / 2, 12, height / 2 - 10, 12, height / 2
					+ 10);
		} else
			g.drawImage(imgBG, width / 2, height / 2, Graphics.HCENTER
					| Graphics.VCENTER);

		if (viewMode == STATS_VIEW) {
			g.setColor(0x009EE0);

			g.fillTriangle(2, height / 2, 12, height / 2 - 10, 12, height / 2
					+ 10);
			g.fillTriangle(width - 2, height / 2, width - 12, height / 2 - 10,
					width - 12, height / 2 + 10);
			g.drawImage(imgHeader, 5, 0, Graphics.LEFT | Graphics.TOP);

			g.setColor(0xFFFFFF);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_LARGE));
			g.drawString(Labels.MY_WORKOUTS[WeldeNor.language], width / 2,
					height / 20, Graphics.TOP | Graphics.HCENTER);

			if (!recordsView) {
				text = workoutsList.getCurrent();
				g.setColor(0x009EE0);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
						Font.SIZE_LARGE));
				g.drawString(text, width - 10, 15, Graphics.RIGHT
						| Graphics.TOP);

				g.setColor(0xFFFFFF);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				// Greyed once the workout has been sent; keyPressed then also ignores the upload
				// key.
				if (workoutData.sended)
					g.setColor(0x808080);
				else
					g.setColor(0xFFFFFF);
				g.drawString(
						Buttons.UPLOAD[WeldeNor.language],
						5,
						height,
						Graphics.BOTTOM | Graphics.LEFT);
				g.setColor(0xFFFFFF);
				g.drawString(Buttons.DELETE[WeldeNor.language], width - 5,
						height, Graphics.BOTTOM | Graphics.RIGHT);
			}

			drawStats(g);

		}

		if (viewMode == MAP_VIEW) {
			drawMap(g);
			g.setColor(0x009EE0);
			g.fillTriangle(2, height / 2, 12, height / 2 - 10, 12, height / 2
					+ 10);
			g.fillTriangle(width - 2, height / 2, width - 12, height / 2 - 10,
					width - 12, height / 2 + 10);
		}

		if (viewMode == GRAPH_VIEW) {
			if (drawingGraph)
				g.drawString(Labels.LOADING_GRAPH[WeldeNor.language],
						width / 2, height / 2, Graphics.BASELINE
								| Graphics.HCENTER);
			else
				g.drawImage(gBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		g.setColor(0xFFFFFF);
		if (recordsView)
			g.drawString(Buttons.BACK[WeldeNor.language], width - 5, height,
					Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * The date and type rows sit at fixed y values of 86 and 116. The four stat rows are spaced by
	 * rowSize from topPadding; on a 320-pixel-high screen their bottoms are at 172, 206, 240 and
	 * 274. Labels start at labelX and values at dataX.
	 */
	private void drawStats(Graphics g) {
		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		g.drawString(Labels.DATE[WeldeNor.language], labelX, 86,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(Labels.TYPE[WeldeNor.language], labelX, 116,
				Graphics.BOTTOM | Graphics.LEFT);

		g.drawString(Labels.TIME[WeldeNor.language], labelX, 0 * rowSize
				+ topPadding, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(Labels.DISTANCE[WeldeNor.language], labelX, 1 * rowSize
				+ topPadding, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(Labels.AVG_SPEED[WeldeNor.language], labelX, 2 * rowSize
				+ topPadding, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(Labels.CALORIES[WeldeNor.language], labelX, 3 * rowSize
				+ topPadding, Graphics.BOTTOM | Graphics.LEFT);

		g.setColor(0x009EE0);
		g.drawString(Labels.CHARACTERISTICS[WeldeNor.language], labelX, 120,
				Graphics.TOP | Graphics.LEFT);

		g.drawLine(15, 140, width - 15, 140);

		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));

		text = workoutData.getDateString();
		g.drawString(text, 100, 86, Graphics.BOTTOM | Graphics.LEFT);
		int typeId = workoutData.workoutType;
		g.drawString(Activity.TYPE[WeldeNor.language][typeId - 1], 100, 116,
				Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(imgTypes[typeId - 1], 198, 122, Graphics.BOTTOM
				| Graphics.LEFT);

		text = workoutData.getTimeString();
		g.drawString(text, dataX, 0 * rowSize + topPadding, Graphics.BOTTOM
				| Graphics.LEFT);

		text = workoutData.getDistanceString();
		g.drawString(text, dataX, 1 * rowSize + topPadding, Graphics.BOTTOM
				| Graphics.LEFT);

		text = workoutData.getAvgSpeedString();
		g.drawString(text, dataX, 2 * rowSize + topPadding, Graphics.BOTTOM
				| Graphics.LEFT);

		text = workoutData.getCaloriesString();
		g.drawString(text, dataX, 3 * rowSize + topPadding, Graphics.BOTTOM
				| Graphics.LEFT);
	}

	/**
	 * Decodes imgData into mapImage on each paint and draws it from the top-left corner.
	 */
	private void drawMap(Graphics g) {
		if (imgData == null) {
			g.setColor(0xFFFFFF);
			g.drawString(Labels.LOADING_IMAGE[WeldeNor.language], width / 2,
					height / 2, Graphics.TOP | Graphics.HCENTER);
		} else {
			mapImage = Image.createImage(imgData, 0, imgData.length);
			g.drawImage(mapImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

	}

	/**
	 * The graph job that graphThread runs. Because it is a separate object, its lock is not the
	 * canvas lock used by the map code.
	 */
	private Runnable mDrawGraph = new Runnable() {

		// synchronized on this Runnable, so threads started by repeated loadGraph calls draw into
		// gBuffer one at a time. Each raises drawingGraph again, since an earlier run clears it.
		public synchronized void run() {
			drawingGraph = true;
			drawGraph(gBuffer.getGraphics());
			drawingGraph = false;
			repaint();
		}
	};

	/**
	 * Gets the graph data from the list, or in records view builds it from the reloaded best
	 * workout. It then draws the header, the axes with unit labels and the distance ticks. Next it
	 * marks the top speed with a red dot and draws lines for the max, average and min speeds with
	 * their values. Last it joins the points with curves. maxSpeed, minSpeed and avgSpeed must be
	 * non-null.
	 */
	private void drawGraph(Graphics g) {
		if (!recordsView)
			graphData = workoutsList.getGraphData();
		else {
			graphData = new GraphDataCollection();
			graphData.initGraphData(getCurrentWorkout());
		}

		g.drawImage(imgChartBg, width / 2, height / 2, Graphics.HCENTER
				| Graphics.VCENTER);
		g.setColor(0x009EE0);
		g.fillTriangle(2, height / 2, 12, height / 2 - 10, 12, height / 2 + 10);
		if (!recordsView) {
			text = workoutsList.getCurrent();
			g.setColor(0x009EE0);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_LARGE));
			g.drawString(text, width - 20, 15, Graphics.RIGHT | Graphics.TOP);
		}

		int n = graphData.graphPoints.size();
		GraphData maxSpeedPoint = graphData.maxSpeed;
		GraphData minSpeedPoint = graphData.minSpeed;
		GraphData avgSpeedPoint = graphData.avgSpeed;
		double totalDistance = graphData.distance;
		double maxSpeed = maxSpeedPoint.speed;

		// plot X and Y axes
		g.setColor(0xFFFFFF);
		g.drawLine(originX, originY, originX + H_AXIS, originY);
		g.drawLine(originX, originY + 1, originX + H_AXIS, originY + 1);
		g.drawLine(originX, originY, originX, originY - V_AXIS - 5); // 5 more than V_AXIS
		g.drawLine(originX + 1, originY, originX + 1, originY - V_AXIS - 5);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString(Units.DISTANCE_KM[WeldeNor.mSystem], width - 2, originY,
				Graphics.BOTTOM | Graphics.RIGHT);
		g.drawString(Units.SPEED[WeldeNor.mSystem], 0, originY - V_AXIS - 5,
				Graphics.BOTTOM | Graphics.LEFT);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		makeStaticMarkersX(g, graphData.getDistance());

		// Plot area passed to GraphData. topY is 25 less than V_AXIS, so on a 320-pixel-high
		// screen it is 231. The highest point then lands at 270 - 231 = 39, just below the axis
		// top at 295 - 256 - 5 = 34.
		int topX = H_AXIS;
		int topY = V_AXIS - 25;

		// mark maxSpeed point on the graph
		g.setColor(0xFF0000);
		// Subtracting 3 centres the 6-pixel dot on the point.
		final int x = originX + maxSpeedPoint.getGraphX(topX, totalDistance) - 3;
		final int y = zeroLineY
				- maxSpeedPoint.getGraphY(topY, maxSpeed, minSpeedPoint.speed)
				- 3;
		g.fillArc(x, y, 6, 6, 0, 360);

		// draw horizontal lines for maxspeed,minspeed and avgspeed
		g.setColor(0x808080);
		int y1 = maxSpeedPoint.getGraphY(topY, maxSpeed, minSpeedPoint.speed);
		g.drawLine(originX - 5, zeroLineY - y1, originX + H_AXIS, zeroLineY - y1);

		g.setColor(0xFFFFFF);
		g.drawString(String.valueOf(Utility.round1(maxSpeedPoint.getSpeed())),
				0, zeroLineY - y1, Graphics.LEFT | Graphics.TOP);

		y1 = avgSpeedPoint.getGraphY(topY, maxSpeed, minSpeedPoint.speed);
		g.setColor(0xFFFFFF);
		g.drawLine(originX - 5, zeroLineY - y1, originX + H_AXIS, zeroLineY - y1);
		g.drawString(String.valueOf(Utility.round1(avgSpeedPoint.getSpeed())),
				width - 2, zeroLineY - y1, Graphics.TOP | Graphics.RIGHT);

		y1 = minSpeedPoint.getGraphY(topY, maxSpeed, minSpeedPoint.speed);
		g.setColor(0x808080);
		g.drawLine(originX - 5, zeroLineY - y1, originX + H_AXIS, zeroLineY - y1);
		g.setColor(0xFFFFFF);
		g.drawString(String.valueOf(Utility.round1(minSpeedPoint.getSpeed())),
				0, zeroLineY - y1, Graphics.LEFT | Graphics.TOP);

		// The first curve starts from the origin on the zero line, so the plot rises from zero to
		// the first point.
		int prevX = originX;
		int prevY = zeroLineY;

		g.setColor(0xFFFFFF);

		for (int i = 0; i < n; i++) {
			GraphData gd = graphData.getGraphDataAt(i);
			int curX = originX + gd.getGraphX(topX, totalDistance);
			int curY = zeroLineY
					- gd.getGraphY(topY, maxSpeed, minSpeedPoint.speed);
			drawCurve(g, prevX, prevY, curX, curY);
			prevX = curX;
			prevY = curY;

		}

	}

	// cubic Bezier value at t for the given start, control and end points
	private float bezier(float t, int start, int control1, int control2, int end) {
		// Bernstein form of the curve: t = 0 gives start and t = 1 gives end.
		return start * (1 - t) * (1 - t) * (1 - t) + control1 * 3 * t
				* (1 - t) * (1 - t) + control2 * 3 * t * t * (1 - t) + end * t
				* t * t;
	}

	/**
	 * Joins two plotted points with a cubic curve. The control points are offset by +15 from the
	 * start and -10 from the end, on both axes. t is sampled in steps of 0.01, giving about 100
	 * short lines.
	 */
	private void drawCurve(Graphics g, int x1, int y1, int x2, int y2) {
		float t = 0;
		int nextX = (int) bezier(t, x1, x1 + 15, x2 - 10, x2);
		int nextY = (int) bezier(t, y1, y1 + 15, y2 - 10, y2);
		t += 0.01;
		do {
			int prevX = nextX;
			int prevY = nextY;
			nextX = (int) bezier(t, x1, x1 + 15, x2 - 10, x2);
			nextY = (int) bezier(t, y1, y1 + 15, y2 - 10, y2);
			t += 0.01;
			// skip segments that fall below the zero line
			if (prevY <= zeroLineY && nextY <= zeroLineY)
				g.drawLine(prevX, prevY, nextX, nextY);
		} while (t < 1);
	}

	/**
	 * Draws ticks at even pixel spacing and labels each with its share of the total distance. The
	 * distance is divided by 1000 when mSystem is 0 and by 1760 otherwise. For example, 5000 with
	 * mSystem 0 gives labels of round1 applied to 1.25, 2.5, 3.75 and 5. Totals under 1000 use
	 * round instead of round1.
	 */
	private void makeStaticMarkersX(Graphics g, double totalDistance) {
		// Integer division. For example, H_AXIS 190 gives a spacing of 47, so the last tick falls
		// at originX+188.
		int tickSpacing = H_AXIS / AXIS_POINTS;
		double tickDistance;

		if (WeldeNor.mSystem == 0)
			tickDistance = (totalDistance / 1000) / AXIS_POINTS;
		else
			tickDistance = (totalDistance / 1760) / AXIS_POINTS;

		int y = originY - 5;
		for (int i = 1; i <= AXIS_POINTS; i++) {
			g.setColor(0xFFFFFF);
			g.drawLine(originX + i * tickSpacing, y, originX + i * tickSpacing, y + 10);
			if (totalDistance < 1000)
				g.drawString(String.valueOf(Utility.round(tickDistance * i)), originX + i * tickSpacing,
						height, Graphics.BOTTOM | Graphics.HCENTER);
			else if (totalDistance >= 1000)
				g.drawString(String.valueOf(Utility.round1(tickDistance * i)),
						originX + i * tickSpacing, height, Graphics.BOTTOM
								| Graphics.HCENTER);
			g.setColor(0x808080);
			g.drawLine(originX + i * tickSpacing, originY - V_AXIS - 5, originX + i * tickSpacing, y);
		}

	}

	/**
	 * Records the current view even when already on the graph, where nothing else changes.
	 * Arriving at the map loads it; arriving at the graph starts drawing it.
	 */
	private void nextView() {
		prevView = viewMode;
		if (viewMode < GRAPH_VIEW) {
			viewMode++;

			if (viewMode == MAP_VIEW)
				loadMapImage();
			if (viewMode == GRAPH_VIEW)
				loadGraph();
		}
	}

	/**
	 * Stepping back onto the map reloads it. Reaching LIST_VIEW hands the display to the
	 * best-workouts screen in records view, or to the workout list otherwise.
	 */
	private void prevView() {
		prevView = viewMode;
		if (viewMode > LIST_VIEW) {
			viewMode--;
			if (viewMode == MAP_VIEW)
				loadMapImage();
			if (viewMode == LIST_VIEW) {
				if (recordsView) {
					sPal.goToBestWorkouts(workoutData.workoutType - 1, true);
				} else
					display.setCurrent(workoutsList);
			}
		}
	}

	/**
	 * Handles keys in a fixed order: right, upload, key code -7, left, then up and down. It ends
	 * with a repaint only if this canvas is still on screen.
	 */
	protected void keyPressed(int keyCode) {
		// right moves to the next view

		int gameAction = getGameAction(keyCode);
		if (gameAction == RIGHT)
			nextView();

		if (keyCode == -6 && !recordsView && viewMode == STATS_VIEW
				&& !workoutData.sended)
			// left soft key uploads the workout
			sPal.sendWorkoutSaved();

		// delete workout
		if (keyCode == -7) {
			// Outside records view, key -7 deletes only from the stats view and does nothing
			// elsewhere. In records view it returns to the best-workouts screen from any view.
			if (!recordsView)
				if (viewMode == STATS_VIEW)
					sPal.deleteWorkout();
				else
					;
			else
				sPal.goToBestWorkouts(workoutData.workoutType - 1, true);

		}

		if (gameAction == LEFT)
			prevView();

		if (!recordsView) {
			// Changes the selected workout and reloads the open map or graph for it. The stats
			// view picks up the new workout on the repaint below.
			if (gameAction == DOWN) {
				workoutsList.selectNext();
				this.setWorkoutData(workoutsList.getSelectedWorkout());
				if (viewMode == MAP_VIEW)
					loadMapImage();
				if (viewMode == GRAPH_VIEW)
					loadGraph();
			}
			if (gameAction == UP) {
				workoutsList.selectPrevious();
				this.setWorkoutData(workoutsList.getSelectedWorkout());
				if (viewMode == MAP_VIEW)
					loadMapImage();
				if (viewMode == GRAPH_VIEW)
					loadGraph();
			}
		}
		// A view change may have put another screen on the display, so repainting is skipped then.
		if (display.getCurrent() == this)
			updateScreen();

	}

	/**
	 * Entry point for tLoadImage, started by loadMapImage.
	 */
	public void run() {
		this.loadImageTask();

	}
}
