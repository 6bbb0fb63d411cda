/*
 * Renders y=f(x) graphs as stacked Compose layers: a grid with scale labels, the function curves,
 * and a hover overlay on top. FunctionLineGraph resolves each line's style function once per
 * density and chains one cached draw modifier per line. It passes the same style map to the hover
 * overlay, so the hover markers agree with the drawn curve. Grid spacing comes from
 * gridLinePositions, which picks a round step from the range size and a minimum pixel distance;
 * the x and y grids both use it, with opposite axis directions. The hover overlay keeps the
 * pointer x in Compose state and reads it only while drawing, so pointer movement redraws that
 * overlay rather than the grid and curve layers.
 */
package compose.widgets

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import compose.utils.contains
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Draws a line graph to a canvas with options for multiple lines and configurable styles.
 * In addition, it provides a "hovering" interaction with the mouse, where the points of
 * the lines at the mouse position are marked and display the y value.
 *
 * This widget is scale and resolution independent, and all parameters are taken in user
 * coordinates.
 *
 * @param modifier modifier size of the widget
 * @param xRange the range of the x axis
 * @param yRange the range of the y axis
 * @param properties graph properties, [DefaultGraphProperties] is provided for reference
 * @param lines graph lines to be drawn on the graph
 */
@Composable
fun FunctionLineGraph(
    modifier: Modifier,
    xRange: ClosedFloatingPointRange<Double>,
    yRange: ClosedFloatingPointRange<Double>,
    properties: GraphProperties = DefaultGraphProperties,
    lines: List<GraphLine>,
) {
    // Density is needed because each line's style factory is a Density extension that can convert
    // dp values, such as stroke widths, to pixels.
    val density = LocalDensity.current
    // The style map is rebuilt only when density or the line list changes. Both the curve layer
    // and the hover overlay read from it.
    val styleAtXByLine = remember(density, lines) {
        lines.associateWith { line -> line.lineStyleAtPoint.invoke(density) }
    }
    var lineModifier: Modifier = Modifier

    for (line in lines) {
        // The lookup cannot miss, because the map's keys are built from this same lines list.
        val styleAtByX = styleAtXByLine[line]!!

        // One drawWithCache modifier is chained per line, so each line is drawn in list order on
        // the same Spacer, with later lines painted over earlier ones.
        lineModifier = lineModifier.then(
            remember(line, xRange, yRange, styleAtByX) {
                Modifier.drawLineModifier(xRange, yRange, line, styleAtByX)
            }
        )
    }

    // The first inner Box holds the grid and curves and the second holds the hover overlay. Both
    // fill the same outer box, so their padded areas line up.
    Box(modifier) {
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer()
        ) {
            /** Grid lines which render the scale **/
            Spacer(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = 0.dp,
                        top = HoverXLabelAreaHeight,
                        end = 0.dp,
                        bottom = XAxisLabelsWidth
                    )
                    .drawHorizontalLines(yRange, properties)
            )

            /** Grid lines which render the scale **/
            Spacer(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = YAxisLabelsWidth,
                        top = HoverXLabelAreaHeight,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .drawVerticalLines(xRange, properties)
            )


            /** The lines for the y=f(x) function. **/

            Spacer(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = YAxisLabelsWidth,
                        top = HoverXLabelAreaHeight,
                        end = 0.dp,
                        bottom = XAxisLabelsWidth
                    )
                    .clipToBounds()
                    .then(lineModifier)
            )
        }

        // The hover Spacer uses exactly the same padding as the curve Spacer. Because of this, a
        // pointer x in this Spacer maps to the same function x as the curve pixels.
        Box(Modifier.fillMaxSize()) {
            // Hover line
            Spacer(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = YAxisLabelsWidth,
                        top = HoverXLabelAreaHeight,
                        end = 0.dp,
                        bottom = XAxisLabelsWidth
                    )
                    .hoverLine(xRange, yRange, properties, lines, styleAtXByLine)
            )

        }
    }
}

/**
 * Draw the line with the given style.
 */
fun Modifier.drawLineModifier(
    xRange: ClosedFloatingPointRange<Double>,
    yRange: ClosedFloatingPointRange<Double>,
    line: GraphLine,
    styleAtX: (x: Double, dx: Double) -> LineStyle?
) = this.drawWithCache {
    // Paths are built here once per cache invalidation, for example on a size change, and
    // onDrawBehind replays them on every draw.
    val helpers = DrawHelpers(xRange, yRange, line, size)
    val paths = ArrayList<Path>()
    val styles = ArrayList<LineStyle?>()

    // A line without its own samplingRange is sampled across the whole visible x range.
    val samplingRange = line.samplingRange ?: xRange

    // The sampling span is clamped to the canvas in pixels, so samples are never taken outside the
    // visible width.
    val samplingPxStart = max(0.0, helpers.functionXToPx(samplingRange.start)).toFloat()
    val samplingPxEnd = min(helpers.size.width.toDouble(), helpers.functionXToPx(samplingRange.endInclusive))

    val samplingStepPx = line.samplingStepPx
    // This gives the x distance covered by one sampling step; it is passed as dx so a style
    // function can react to the sampling resolution.
    val samplingStepX = helpers.xPxToFunction(samplingStepPx) - xRange.start

    // After clamping, start is greater than end only when the sampling range lies entirely off the
    // canvas. For example, a sampling range left of xRange maps its end to a negative pixel, below
    // the clamped start of 0. In that case nothing is drawn.
    if (samplingPxStart > samplingPxEnd) return@drawWithCache onDrawBehind {}


    var currentPath = Path()
    paths.add(currentPath)
    // The first segment is styled by the style at the starting sample.
    var currentStyle = styleAtX(helpers.xPxToFunction(samplingPxStart), samplingStepX)
    styles.add(currentStyle)

    currentPath.reset()
    currentPath.moveTo(samplingPxStart, helpers.functionPx(samplingPxStart))
    var x = samplingPxStart + samplingStepPx

    // The loop ends once x passes samplingPxEnd, so the last segment can stop up to one step short
    // of the clamped end.
    while (x <= samplingPxEnd) {
        val y = helpers.functionPx(x)
        currentPath.lineTo(x, y)

        x += samplingStepPx

        // The style is sampled at the next x, after the segment to the current x has already been
        // added to the current path.
        val style = styleAtX(helpers.xPxToFunction(x), samplingStepX)

        // A new path starts whenever the style changes along the line.
        if (style != currentStyle) {
            currentPath = Path()
            paths.add(currentPath)
            styles.add(style)
            currentStyle = style
            currentPath.moveTo(x - samplingStepPx, y)
        }
    }

    onDrawBehind {
        paths.forEachIndexed { i, path ->
            val style = styles[i]
            // A null style leaves that stretch of the line undrawn, which gives a gap in the
            // curve.
            if (style == null) return@forEachIndexed

            with(style) {
                drawPath(path, brush, style = drawStyle)
            }
        }
    }
}

/**
 * Returns lazily generated pairs of (pixel position, axis value) for grid lines at a round step
 * that is at least minDistance apart. For a range of 0..100 on 500px with minDistance 80px,
 * log10(100) rounds to 2, so the base step is 10. A step of 10 gives 50px, which is too small,
 * while 20 gives 100px, so lines fall every 20 units. With invertedAxis, pixels are measured from
 * the far edge, so values grow upward on the y axis.
 */
private fun CacheDrawScope.gridLinePositions(
    range: ClosedFloatingPointRange<Double>,
    canvasSize: Float,
    minDistance: Dp,
    invertedAxis: Boolean
): Sequence<Pair<Float, Double>> {
    val rangeSize = range.size

    val pxPerUnit = canvasSize / rangeSize

    val approxNumElements = log10(rangeSize).roundToInt()
    val stepFactor = approxNumElements - 1

    val baseStep = 10.0.pow(stepFactor)
    // The smallest multiplier from 1 to 10 that meets minDistance is chosen. If none does, the
    // step falls back to ten times the base.
    val lineDensity = (1..10).find { (baseStep * it) * pxPerUnit >= minDistance.toPx() } ?: 10
    val step = baseStep * lineDensity

    val pxStep = (step * pxPerUnit).toFloat()

    // A zero pixel step would never advance, which would leave the sequence below yielding
    // forever. An empty sequence is returned instead.
    if (pxStep == 0f) {
        return emptySequence()
    }

    // The first grid value is the smallest multiple of step at or above range.start. For example,
    // a start of 7 with a step of 20 gives 20.
    val initialValue = ceil(range.start / step) * step
    val initialValuePx = ((initialValue - range.start) * pxPerUnit).let {
        (if (invertedAxis) canvasSize - it else it).toFloat()
    }

    // The sequence is regenerated each time it is iterated, which here means on every draw.
    return sequence {
        var value = initialValue
        var valuePx = initialValuePx

        val rangePx = 0..canvasSize.roundToInt()

        // Positions are compared after rounding, so a line at exactly 0 or at the canvas size is
        // still produced.
        while (valuePx.roundToInt() in rangePx) {
            yield(valuePx to value)

            valuePx += if (invertedAxis) -pxStep else pxStep
            value += step
        }
    }
}

// Draws the grid and scale of the y graph.
@Composable
private fun Modifier.drawHorizontalLines(
    range: ClosedFloatingPointRange<Double>,
    props: GraphProperties
): Modifier {
    // The measurer caches up to 10 text layouts, which cuts down repeated measuring of the same
    // labels between draws.
    val textMeasurer = rememberTextMeasurer(cacheSize = 10)

    // The cache-building lambda is remembered by range, props and measurer. drawWithCache then
    // rebuilds its result only when those inputs or the size change.
    val onBuildDrawCache: CacheDrawScope.() -> DrawResult = remember(range, props, textMeasurer) {
        {
            // The y axis is inverted so that larger values sit higher on the canvas.
            val positions = gridLinePositions(range, size.height, props.horizontalLinesMinDistance, invertedAxis = true)
            val offset = props.yLabelOffset.roundToPx()

            onDrawBehind {
                for ((valuePx, value) in positions) {
                    drawLine(
                        props.lineColor,
                        Offset(0f, valuePx),
                        Offset(size.width, valuePx)
                    )

                    val text = props.yLabelFormatter(value)

                    val textLayout = textMeasurer.measure(text, softWrap = false, maxLines = 1)
                    // Each y label sits at the left edge, above its grid line, raised by
                    // yLabelOffset plus its own height.
                    val textTopLeft = Offset(0f, valuePx - offset - textLayout.size.height)
                    val textBounds = Rect(
                        textTopLeft, textLayout.size.toSize()
                    )

                    // Labels whose bounds do not fit inside this Spacer are skipped instead of
                    // being drawn partly cut off.
                    if (Rect(Offset.Zero, size).contains(textBounds)) {
                        drawText(textLayout, props.labelColor, textTopLeft)
                    }
                }
            }
        }
    }

    return drawWithCache(onBuildDrawCache)
}

// Draws the grid and scale of the x graph.
@Composable
private fun Modifier.drawVerticalLines(
    range: ClosedFloatingPointRange<Double>,
    props: GraphProperties
): Modifier {
    val textMeasurer = rememberTextMeasurer(cacheSize = 10)

    val onBuildDrawCache: CacheDrawScope.() -> DrawResult = remember(range, props, textMeasurer) {
        {
            val positions = gridLinePositions(range, size.width, props.verticalLinesMinDistance, invertedAxis = false)
            val offset = props.yLabelOffset.roundToPx()

            onDrawBehind {
                for ((valuePx, value) in positions) {
                    drawLine(
                        props.lineColor,
                        Offset(valuePx, 0f),
                        Offset(valuePx, size.height)
                    )

                    val text = props.xLabelFormatter(value)

                    val textLayout = textMeasurer.measure(text, softWrap = false, maxLines = 1)
                    // Each x label sits at the bottom edge of this Spacer, shifted right of its
                    // grid line by the offset.
                    val textTopLeft = Offset(valuePx + offset, size.height - textLayout.size.height)
                    val textBounds = Rect(textTopLeft, textLayout.size.toSize())

                    if (Rect(Offset.Zero, size).contains(textBounds)) {
                        drawText(textLayout, props.labelColor, textTopLeft)
                    }
                }
            }
        }
    }

    return drawWithCache(onBuildDrawCache)
}

/**
 * Tracks the pointer's x position and, while the pointer is over the plot, draws a vertical line,
 * the x value above the plot, and a marker with a y label on each line at that x. The pointer
 * handler only writes selectedX. The remembered draw lambda reads selectedX during drawing, so
 * each pointer change leads to a redraw using the latest position.
 */
@Composable
private fun Modifier.hoverLine(
    xRange: ClosedFloatingPointRange<Double>,
    yRange: ClosedFloatingPointRange<Double>,
    properties: GraphProperties = DefaultGraphProperties,
    lines: List<GraphLine>,
    styleAtXByLine: Map<GraphLine, (x: Double, dx: Double) -> LineStyle?>
): Modifier {
    val textMeasurer = rememberTextMeasurer(cacheSize = 10)
    // A null value means no pointer is over the area. While it is null, the draw lambda draws
    // nothing.
    var selectedX by remember { mutableStateOf<Float?>(null) }
    val pointerInputHandler = remember {
        PointerInputEventHandler {
            awaitEachGesture {
                val event = awaitPointerEvent()
                // An Exit event clears the position. Any other event takes the x of the first
                // pointer change, if there is one.
                selectedX = if (event.type == PointerEventType.Exit) null else event.changes.firstOrNull()?.position?.x
            }
        }
    }

    val onDraw: DrawScope.() -> Unit = remember(properties, xRange, yRange, textMeasurer, lines, styleAtXByLine) {
        {
            // The text shadow is added only when a shadow color is configured; otherwise the
            // labels use a plain style.
            val shadowStyle = properties.hoverLineProperties.textShadowColor?.let {
                SpanStyle(shadow = Shadow(it, Offset(1f, 1f)))
            } ?: SpanStyle()
            selectedX?.let {
                // A null line is passed because only the x conversion is needed here.
                val helpers = DrawHelpers(xRange, yRange, null, size)

                val x = helpers.xPxToFunction(it)
                val text = properties.hoverLineProperties.xFormatter(x)


                val xTextLayout = textMeasurer.measure(text, softWrap = false, maxLines = 1)
                val xColor = properties.hoverLineProperties.color

                // The x label is centred on the hover line and drawn 1.2 text heights above the
                // top. This places it in the HoverXLabelAreaHeight padding outside this Spacer.
                drawText(
                    xTextLayout,
                    xColor,
                    Offset(
                        it - xTextLayout.size.width / 2,
                        -xTextLayout.size.height * 1.2f
                    )
                )

                val width = properties.hoverLineProperties.width.toPx()

                drawLine(xColor, Offset(it, 0f), Offset(it, size.height), width)

                for (line in lines) {
                    val styleAt = styleAtXByLine[line]!!
                    // The style is queried as a single point with dx 0. A null style means that x
                    // falls in one of the line's gaps, so no marker is drawn.
                    val style = styleAt.invoke(x, 0.0)
                    if (style == null) continue

                    val lineHelpers = DrawHelpers(xRange, yRange, line, size)
                    val samplingRange = line.samplingRange ?: xRange
                    // Lines are skipped where the pointer lies outside their own sampling range,
                    // since no curve is drawn there.
                    if (lineHelpers.xPxToFunction(it) !in samplingRange) continue
                    val py = lineHelpers.functionPx(it)
                    // The y value is found by converting the curve's pixel y back to function
                    // units, so the label reports the drawn position.
                    val y = lineHelpers.yPxToFunction(py)

                    drawCircle(
                        style.brush,
                        properties.hoverLineProperties.circleRadius.toPx(),
                        Offset(it, py)
                    )

                    val yText = AnnotatedString(properties.hoverLineProperties.yFormatter(line, x, y), shadowStyle)

                    val yTextLayout = textMeasurer.measure(yText, softWrap = false, maxLines = 1)

                    // A fifth of the label height is used as the gap, placing the label above and
                    // to the right of the marker.
                    val offset = yTextLayout.size.height / 5
                    drawText(
                        yTextLayout,
                        style.brush,
                        Offset(
                            it + offset,
                            py - yTextLayout.size.height - offset
                        )
                    )
                }
            }
        }
    }

    return this
        .pointerInput(Unit, pointerInputHandler)
        .drawBehind(onDraw)
}

/**
 * This width is the left padding of the curve and hover layers and leaves room for the y labels.
 */
private val YAxisLabelsWidth = 80.dp
/**
 * Despite the name, this value is used as the bottom padding height, which reserves the strip for
 * the x labels.
 */
private val XAxisLabelsWidth = 20.dp
private val HoverXLabelAreaHeight = 20.dp

/**
 * This style is used when a line supplies no style of its own: a blue stroke one pixel wide.
 */
private val DefaultLineStyle = LineStyle(
    Color.Blue,
    Stroke(1f)
)

/**
 * [LineStyle] at a given point.
 *
 * Prefer to create via [FixedLineStyle].
 * @param x the x coordinate, in user unit coordinates
 * @param dx the sampling step along x
 */
private typealias LineStyleAtPoint = (x: Double, dx: Double) -> LineStyle?

internal val DefaultLineStyleAtPoint: Density.() -> LineStyleAtPoint = FixedLineStyle(DefaultLineStyle)

/** The default graph properties. */
val DefaultGraphProperties = GraphProperties(
    Color.Black.copy(alpha = 0.2f),
    Color.Black,
    4.dp,
    4.dp,
    50.dp,
    80.dp,
    { "${((it * 10.0).roundToInt() / 10.0)}" },
    { "${((it * 10.0).roundToInt() / 10.0)}" },
    GraphHoverLineProperties(
        Dp.Hairline, Color.Black,
        4.dp,
        { (255 * it).roundToInt().toString() },
        { _, _, y -> y.toString() },
        Color.White
    )
)

/**
 * Create a fixed [LineStyleAtPoint]; this is style that does not change with the point.
 */
inline fun FixedLineStyle(crossinline lineStyle: Density.() -> LineStyle): Density.() -> LineStyleAtPoint =
    {
        lineStyle().let { { _: Double, _: Double -> it } }
    }

/**
 * Create a fixed [LineStyleAtPoint]; this is style that does not change with the point.
 */
fun FixedLineStyle(lineStyle: LineStyle): Density.() -> LineStyleAtPoint = { { _, _ -> lineStyle } }

/** The size of the range **/
private val ClosedFloatingPointRange<Double>.size get() = endInclusive - start
