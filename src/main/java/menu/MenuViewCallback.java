package menu;

import e.b.p.j.f_2;

/**
 * Declares nothing of its own beyond implementing f_2.a_2.
 */
public class MenuViewCallback implements f_2.a_2 {
}
