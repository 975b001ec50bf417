package it.calvino.cpd.starter;

import javax.swing.JApplet;

import unnamed.AppConfig;
import unnamed.RunMode;
import unnamed.TestPanel;
import unnamed.UserType;

public class TestApplet extends JApplet {

	// serial version uid, to ensure compatibility throughout versions
	private static final long serialVersionUID = -8647771991898046279L;

	// applet entry point
	@Override
	public void init() {
		// customize ui
		setBackground(AppConfig.backgroundColor);

		// override settings
		AppConfig.runMode = RunMode.Applet;
		AppConfig.userType = UserType.CHIA;

		// start
		new TestPanel(this);

		// get custom settings
		String taskNumberString = getParameter("numeroCompito");
		String taskNumberUrlString = getParameter("numeroCompitoURL");

		// parse values
		int taskNumber = taskNumberString != null ? Integer.parseInt(taskNumberString) : 0;
		int taskNumberUrl = taskNumberUrlString != null ? Integer.parseInt(taskNumberUrlString) : taskNumber;

		// update AppConfig
		AppConfig.taskNumber = taskNumber;
		AppConfig.taskNumberUrl = taskNumberUrl;
		AppConfig.taskUrl = getParameter("urlCompito");
		AppConfig.applet = this;
	}
}
