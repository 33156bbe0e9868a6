/*
 * Adds nothing to Slide, so this page shows the shared intro layout.
 */
package slides;

public class EighthSlide extends Slide
{
}
