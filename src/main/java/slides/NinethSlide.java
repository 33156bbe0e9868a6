/*
 * No members of its own; Slide supplies the inflated intro layout.
 */
package slides;

public class NinethSlide extends Slide
{
}
