/*
 * Company field that skips the inherited list filter once per list fetch when its record is owned
 * by a PlusACACat. getList raises a flag, and the next setListCriteria call clears it instead of
 * applying the criteria.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.app.company.FldCompanyCompany;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * FldCompanyCompany 를 확장한다.
 *
 */
public class PlusAFldCompanyCompany extends FldCompanyCompany
{

	/**
	 * Set by getList; it stays true after setListCriteria whenever the owner is not a PlusACACat.
	 */
	private boolean inGetList;
	
	public PlusAFldCompanyCompany(MboValue mbv) throws MXException
	{
		super(mbv);
		inGetList =	false;
	}
	
	public MboSetRemote getList() throws MXException, RemoteException
	{
		inGetList = true;
		return super.getList();
	}
	
	/**
	 * 목록 조회 중 소유자가 PlusACACat 이면 목록 조건 설정을 한 번 건너뛴다.
	 */
	public void setListCriteria(String s)
	{
		Mbo mbo = getMboValue().getMbo();
		MboRemote owner = mbo.getOwner();
		if(inGetList && (owner instanceof PlusACACatRemote))
			inGetList = false;
		else
			super.setListCriteria(s);
	}
}
