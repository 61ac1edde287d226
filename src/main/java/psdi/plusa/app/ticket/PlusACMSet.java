package psdi.plusa.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.TicketSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.Resolver;

public class PlusACMSet extends TicketSet implements PlusACMSetRemote {
	public PlusACMSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	// override getMboInstance to return a PlusACM object rather then a parent tickte object
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusACM(ms);
	}

	/**
	 * createWOTasksForLogProb
	 * this function will copy the selected tickets in the set into
	 * the work order set: a parent work order per trip number, and
	 * a task under it for each ticket.
	 * will save the workorder set and record the parent
	 * wonum, status and status date on these tickets.
	 */
	public void createWOTasksForLogProb() throws MXException, RemoteException {

		MXServer server = null;
		MboSetRemote wo = null;
		MboRemote ticketRow, woRow;
		int t = 0; // ticket row index
		// Task numbers within a parent run 10, 20, 30 and restart at 10 for each new parent.
		int taskId = 10; // run number for tasks in the wo

		server = MXServer.getMXServer();
		UserInfo userInfo = this.getUserInfo();

		// A separate WORKORDER set under this set's user; it is saved after each row is added, so
		// work orders created earlier remain written if a later ticket fails.
		wo = server.getMboSet("WORKORDER", userInfo);
		try {

		String tripNum;

		String workOrderForLogDescProbItem = null;

		// get some text messages from bundle used building text for wo
		// description and instructions/long description
		String prevTripNum = null;
		String driverCommentsTaskDesc = "", driverCompTaskDesc = "", mechCommTaskDesc = "";
		Resolver res = Resolver.getResolver();
		String workorderTextForLongDesc = res.getMessage(
				"plusalogs", "workorderTextForLongDesc")
				.getMessage();
		String tripTextForLongDesc = res.getMessage("plusalogs",
				"tripTextForLongDesc").getMessage();
		String compText = res.getMessage("plusalogs", "compText")
				.getMessage();
		String drivercommentTextForLongDesc = res.getMessage(
				"plusalogs", "drivercommentTextForLongDesc")
				.getMessage();
		String mechrecTextForLongDesc = res.getMessage(
				"plusalogs", "mechrecTextForLongDesc")
				.getMessage();
		String mechcommTextForLongDesc = res.getMessage(
				"plusalogs", "mechcommTextForLongDesc")
				.getMessage();
		String driverCompTextForLongDesc = res.getMessage(
				"plusalogs", "driverCompTextForLongDesc")
				.getMessage();
		// Line breaks in the long descriptions follow the server's line.separator.
		String NL = System.getProperty("line.separator");

		// Every row is visited, selected or not, and grouping follows the set's order, so one trip
		// opens a single parent only if its tickets are adjacent: trips A, B, A give three
		// parents.
		while ((ticketRow = this.getMbo(t)) != null) {

			// firts we get the masterid, witch is the logid, since this
			// is a multiple problem function
			String masterId = ticketRow.getMboSet("PLUSALOGENTRY").getMbo(0)
					.getString("logid");

			String tmpApp = ticketRow.getThisMboSet().getApp();
			if (tmpApp != null) {
				MboSetRemote tmpMboSet = MXServer.getMXServer().getMboSet(
						"MAXAPPS", getUserInfo());
				tmpMboSet.setQbe("APP", tmpApp);
				tmpMboSet.reset();
			}
			if (ticketRow.isSelected()) {

				tripNum = ticketRow.getString("plusatripnum");

				// create a WO record for this
				if (!tripNum.equals(prevTripNum)) {
					woRow = wo.add();

					woRow.setValue("siteid", ticketRow.getString("siteid"),
							3L);

					woRow.setValue("orgid", ticketRow.getString("orgid"),
							3L);

					// copy the value of ticket location
					MboRemote asset = ticketRow.getMboSet("$asset", "ASSET",
							"assetnum = :assetnum").getMbo(0);

					if (asset != null) {
						woRow.setValue("location", asset.getString("location"),
								3L);
					} else {
						woRow.setValueNull("location");
					}

					// copy the value of ticket asset
					woRow.setValue("assetnum",
							ticketRow.getString("assetnum"),
							3L);

					StringBuffer descSbuff = new StringBuffer();
					// With no mechanic comments woDescription takes the log id and trip; otherwise
					// woDescriptionComments also takes the comments.
					if (ticketRow.isNull("plusamechcomments")) {
						Object[] args = new Object[2];
						args[0] = masterId; // master id
						args[1] = ticketRow.getString("plusatripnum"); // trip number
						descSbuff.append(getMessage("plusalogs",
								"woDescription", args));
					} else {
						descSbuff.append(getMessage("plusalogs",
								"woDescriptionComments", new Object[] { masterId,
										ticketRow.getString("plusatripnum"),
										ticketRow.getString("plusamechcomments") }));
					}

					// construct task description
					StringBuffer daSbuff = new StringBuffer();

					// Sections are log id, trip, component, driver comments, maintenance
					// recommendation and problem, each followed by its value-list description,
					// then mechanic comments, separated by blank lines.
					daSbuff.append(workorderTextForLongDesc + " "); // append
					// first
					// text
					// indicating
					// the log id
					daSbuff.append(masterId);
					daSbuff.append(NL);
					daSbuff.append(NL);

					daSbuff.append(tripTextForLongDesc + " ");
					daSbuff.append(tripNum);
					daSbuff.append(NL);
					daSbuff.append(NL);

					daSbuff.append(compText + " ");
					daSbuff.append(ticketRow.getString("plusacomponent"));
					daSbuff.append(NL);
					daSbuff.append(NL);

					daSbuff.append(drivercommentTextForLongDesc);
					daSbuff.append(NL);
					daSbuff.append(ticketRow.getString("plusaopcomments")); // append
					// driver
					// comments
					daSbuff.append(NL);
					daSbuff.append(NL);

					daSbuff.append(mechrecTextForLongDesc);
					daSbuff.append(NL);
					daSbuff.append(ticketRow.getString("plusamaintrecom")); // append
					// main
					// rec
					// comments;
					daSbuff.append(" "); // append
					daSbuff.append(getValueDescription(ticketRow,
							"plusamaintrecom")); // append description of the
					// mrecom
					daSbuff.append(NL);
					daSbuff.append(NL);

					daSbuff.append(driverCompTextForLongDesc);
					daSbuff.append(NL);
					daSbuff.append(ticketRow.getString("plusaproblem")); // append
					// the
					// problem;
					daSbuff.append(" "); // append
					daSbuff.append(getValueDescription(ticketRow,
							"plusaproblem")); // append description of the
					// problem
					daSbuff.append(NL);
					daSbuff.append(NL);

					daSbuff.append(mechcommTextForLongDesc);
					daSbuff.append(NL);
					daSbuff.append(ticketRow.getString("plusamechcomments")); // append
					// mechanic
					// comments
					workOrderForLogDescProbItem = woRow.getString("wonum");

					woRow.setValue("description", descSbuff.toString(),
							3L);

					woRow.setValue("description_longdescription",
							daSbuff.toString(),
							3L);

					woRow.setValue("origrecordid",
							ticketRow.getString("ticketid"),
							3L);

					woRow.setValue("origrecordclass", "PLUSACM",
							3L);

					// The parent is saved before its first task, so a task that fails leaves the
					// parent written.
					wo.save();

					daSbuff = null;
					descSbuff = null;

					// when creating the parent WO.. this will be set
					// for subsequent tasks tripnum value too
					prevTripNum = tripNum;

					// taskid.. restart numbering at 10
					taskId = 10;

				}// if (not equal to previous tripnum)

				// add a task under the parent work order
				woRow = wo.add();

				StringBuffer tskSbuff = new StringBuffer();

				// The description is the log id, the trip and the mechanic comments, e.g.
				// "L1-T7:brake noise".
				tskSbuff.append(masterId + "-" + ticketRow.getString("plusatripnum") + ":" + ticketRow.getString("plusamechcomments"));

				StringBuffer daSbuff = new StringBuffer();

				daSbuff.append(workorderTextForLongDesc + " "); // append first
				// text
				// indicating
				// the log id
				daSbuff.append(masterId);
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(tripTextForLongDesc + " ");
				// tripNum is the grouping key, and here it equals this ticket's own plusatripnum.
				daSbuff.append(tripNum);
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(compText + " ");
				daSbuff.append(ticketRow.getString("plusacomponent"));
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(drivercommentTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusaopcomments")); // append
				// driver
				// comments
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(mechrecTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusamaintrecom")); // append
				// main
				// rec
				// comments;
				daSbuff.append(" "); // append
				daSbuff.append(getValueDescription(ticketRow, "plusamaintrecom")); // append
				// description
				// of
				// the
				// mrecom
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(driverCompTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusaproblem")); // append
				// the
				// problem;
				daSbuff.append(" "); // append
				daSbuff.append(getValueDescription(ticketRow, "plusaproblem")); // append
				// description
				// of
				// the
				// problem
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(mechcommTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusamechcomments")); // append
				// mechanic
				// comments

				woRow.setValue("siteid", ticketRow.getString("siteid"),
						3L);
				woRow.setValue("orgid", ticketRow.getString("orgid"),
						3L);

				// copy the value of ticket location
				MboRemote asset = ticketRow.getMboSet("$asset", "ASSET",
						"assetnum = :assetnum").getMbo(0);

				if (asset != null) {
					woRow.setValue("location", asset.getString("location"),
							3L);
				} else {
					woRow.setValueNull("location");
				}

				// copy the value of ticket asset
				woRow.setValue("assetnum", ticketRow.getString("assetnum"),
						3L);

				// istask, parent and taskid link this row to the parent wonum captured above.
				woRow.setValue("istask", true, 3L);
				woRow.setValue("parent",
						workOrderForLogDescProbItem,
						3L);
				woRow.setValue("taskid", taskId,
						3L);

				// TODO: set the workorder type to something depending on the
				// driver behavior
				woRow.setValue("worktype", "LOG", 3L);

				woRow.setValue("description", tskSbuff.toString(),
						3L);

				woRow.setValue("description_longdescription",
						daSbuff.toString(),
						3L);

				woRow.setValue("origrecordid",
						ticketRow.getString("ticketid"),
						3L);

				woRow.setValue("origrecordclass", "PLUSACM",
						3L);

				// update this record to hold the parent work order info
				ticketRow.setValue("plusawonum", workOrderForLogDescProbItem,
						3L);
				ticketRow.setValue("plusawostatus", woRow
						.getString("status"), 3L);
				ticketRow.setValue("statusdate", woRow
						.getDate("statusdate"), 3L);

				// Only the work order set is saved; the ticket changes stay pending until this set
				// is saved.
				wo.save();

				tskSbuff = null;
				daSbuff = null;

				// increament taskid for other "tasks"
				taskId += 10;

			} // if (ticket row selected is complete)

			t++;

		} // while (!ticket rows done)

		} finally {
			wo.close();
		}
	}

	/**
	 * createWOForLogProb
	 * this function will copy each selected ticket in the set to the work order set.
	 * will save the workorder set and record the work order
	 * wonum, status and status date on these tickets.
	 */
	public void createWOForLogProb() throws MXException, RemoteException {
		MXServer server = null;
		MboSetRemote wo = null;
		MboRemote ticketRow, woRow;
		int t = 0; // ticket row index

		server = MXServer.getMXServer();
		// create a WOSet for this information
		UserInfo userInfo = this.getUserInfo();

		wo = server.getMboSet("WORKORDER", userInfo);
		try {

		// get some text messages from bundle used building text for wo
		// description and instructions/long description
		Resolver res = Resolver.getResolver();
		String workorderTextForLongDesc = res.getMessage(
				"plusalogs", "workorderTextForLongDesc")
				.getMessage();
		String tripTextForLongDesc = res.getMessage("plusalogs",
				"tripTextForLongDesc").getMessage();
		String compText = res.getMessage("plusalogs", "compText")
				.getMessage();
		String drivercommentTextForLongDesc = res.getMessage(
				"plusalogs", "drivercommentTextForLongDesc")
				.getMessage();
		String mechrecTextForLongDesc = res.getMessage(
				"plusalogs", "mechrecTextForLongDesc")
				.getMessage();
		String mechcommTextForLongDesc = res.getMessage(
				"plusalogs", "mechcommTextForLongDesc")
				.getMessage();
		String driverCompTextForLongDesc = res.getMessage(
				"plusalogs", "driverCompTextForLongDesc")
				.getMessage();
		String NL = System.getProperty("line.separator");

		// One work order per selected ticket with no grouping by trip; unselected rows are skipped
		// but still advance t.
		while ((ticketRow = this.getMbo(t)) != null) {

			// firts we get the masterid, witch is the logid, since this
			// is a multiple problem function
			String masterId = ticketRow.getMboSet("PLUSALOGENTRY").getMbo(0)
					.getString("logid");

			String tmpApp = ticketRow.getThisMboSet().getApp();
			if (tmpApp != null) {
				MboSetRemote tmpMboSet = MXServer.getMXServer().getMboSet(
						"MAXAPPS", getUserInfo());
				tmpMboSet.setQbe("APP", tmpApp);
				tmpMboSet.reset();
			}
			
			if (ticketRow.isSelected()) {

				woRow = wo.add();

				woRow.setValue("siteid", ticketRow.getString("siteid"),
						3L);

				woRow.setValue("orgid", ticketRow.getString("orgid"),
						3L);

				// copy the value of ticket location
				MboRemote asset = ticketRow.getMboSet("$asset", "ASSET",
						"assetnum = :assetnum").getMbo(0);

				if (asset != null) {
					woRow.setValue("location", asset.getString("location"),
							3L);
				} else {
					woRow.setValueNull("location");
				}

				// copy the value of ticket asset
				woRow.setValue("assetnum", ticketRow.getString("assetnum"),
						3L);

				woRow.setValue("worktype", "LOG", 3L);

				// description whether there are mechanic comments or not
				StringBuffer sbf = new StringBuffer();
				if (ticketRow.isNull("plusamechcomments")) {
					Object[] args = new Object[2];
					args[0] = masterId; // master id
					args[1] = ticketRow.getString("plusatripnum"); // trip number
					sbf.append(getMessage("plusalogs",
							"woDescription", args));
				} else {
					sbf.append(getMessage("plusalogs",
							"woDescriptionComments", new Object[] { masterId,
									ticketRow.getString("plusatripnum"),
									ticketRow.getString("plusamechcomments") }));
				}

				////////////////////////////////////////////////
				// description long desc construction
				////////////////////////////////////////////////
				StringBuffer daSbuff = new StringBuffer();

				daSbuff.append(workorderTextForLongDesc + " "); // append first
				// text
				// indicating
				// the log id
				daSbuff.append(masterId);
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(tripTextForLongDesc + " ");
				daSbuff.append(ticketRow.getString("plusatripnum"));
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(compText + " ");
				daSbuff.append(ticketRow.getString("plusacomponent"));
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(drivercommentTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusaopcomments")); // append
				// driver
				// comments
				daSbuff.append(NL);
				daSbuff.append(NL);
				daSbuff.append(mechrecTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusamaintrecom")); // append
				// main
				// rec
				// comments;
				daSbuff.append(" "); // append
				daSbuff.append(getValueDescription(ticketRow, "plusamaintrecom")); // append
				// description
				// of
				// the
				// mrecom
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(driverCompTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusaproblem")); // append
				// the
				// problem;
				daSbuff.append(" "); // append
				daSbuff.append(getValueDescription(ticketRow, "plusaproblem")); // append
				// description
				// of
				// the
				// problem
				daSbuff.append(NL);
				daSbuff.append(NL);

				daSbuff.append(mechcommTextForLongDesc);
				daSbuff.append(NL);
				daSbuff.append(ticketRow.getString("plusamechcomments")); // append
				// mechanic
				// comments
				////////////////////////////////////////////////
				// end build description long desc
				////////////////////////////////////////////////

				woRow.setValue("description", sbf.toString(),
						3L);

				woRow.setValue("description_longdescription",
						daSbuff.toString(),
						3L);

				woRow.setValue("origrecordid",
						ticketRow.getString("ticketid"),
						3L);

				woRow.setValue("origrecordclass", "PLUSACM",
						3L);

				// update this record to hold work order info
				ticketRow.setValue("plusawonum", woRow
						.getString("wonum"), 3L);
				ticketRow.setValue("plusawostatus", woRow
						.getString("status"), 3L);
				ticketRow.setValue("statusdate", woRow
						.getDate("statusdate"), 3L);

				// Saved once per ticket, so each work order is written even if a later ticket
				// fails.
				wo.save();

				daSbuff = null;
				sbf = null;

			} // ticket is selected

			t++;

		} // while (!ticket rows done)

		} finally {
			wo.close();
		}
	}

	// used to get the text rep/description of a field value
	private String getValueDescription(MboRemote mbo, String attributeName)
			throws MXException, RemoteException {
		String value = mbo.getString(attributeName);
		String description = "";
		// get the value list for the field
		MboSetRemote relatedMboSet = mbo.getList(attributeName);
		if (relatedMboSet != null) {
			// loop through the set to get the description of the value
			int relatedCount = relatedMboSet.count();
			// The loop runs backwards without stopping, so when entries repeat the match with the
			// lowest index wins.
			for (int i = relatedCount - 1; i >= 0; i--) {
				MboRemote relMbo = relatedMboSet.getMbo(i);
				if (relMbo.getString("value").equalsIgnoreCase(value))
					description = relMbo.getString("description");
			}

		}
		return description;

	}

}
