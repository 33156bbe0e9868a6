/*
 * Nothing beyond Slide, whose onCreateView supplies the shared intro page.
 */
package slides;

public class ThirdSlideb extends Slide
{
}
