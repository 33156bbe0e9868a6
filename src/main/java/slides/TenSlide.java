/*
 * A Slide with no overrides, showing the intro layout like Slide.
 */
package slides;

public class TenSlide extends Slide
{
}
