package it.calvino.cpd.starter;

import javax.swing.JFrame;

import unnamed.AppConfig;
import unnamed.RunMode;
import unnamed.TestPanel;

public class TestApplication {

	// standalone entry point; an optional first argument (1 or 2) runs that demo
	public static void main(String[] args) {
		AppConfig.runMode = RunMode.Standalone;

		if (args.length > 0) {
			AppConfig.demoMode = true;
			AppConfig.demoNumber = Integer.parseInt(args[0]);
		}

		new TestPanel(new JFrame());
	}
}
