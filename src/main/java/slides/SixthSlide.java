/*
 * Adds no behaviour; Slide's onCreateView inflates the intro layout for it.
 */
package slides;

public class SixthSlide extends Slide
{
}
