/* Stand-in for the player's HAVi scene factory: one full-screen scene. */
package org.havi.ui;

public class HSceneFactory {
	private static final HSceneFactory instance = new HSceneFactory();
	private final HScene scene = new HScene();

	public static HSceneFactory getInstance() {
		return instance;
	}

	public HScene getDefaultHScene() {
		return scene;
	}
}
