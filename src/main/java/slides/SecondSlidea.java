/*
 * Distinct class over Slide, so the intro can list it by type.
 */
package slides;

public class SecondSlidea extends Slide
{
}
