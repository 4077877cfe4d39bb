/*
 * Maintains Process entries inside the Processes element of project-config.xml, each holding a
 * Pgid and a Class child. addProcress loads the document, drops any entry with the same pgid
 * through removeProcress, appends the new entry and saves the file. removeProcress saves a ".bak"
 * copy before removing a match and saves the main file after, so an add that replaces an entry
 * writes the file twice. Both public entry points return false when the Processes element is
 * missing or empty.
 */
package com.beldevio.mithra.utilities.xml;

import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.system.mthObject;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class projectConfigUtility extends mthObject{	
	final static String configFile= "$/project-config.xml";
	static String processTag = "Process";
	static String pgidTag = "Pgid";
	static String classNameTag = "Class";	

	/**
	 * Search key for findNode; only the pgid is compared.
	 */
	public static class projectConfig{
		String pgid = "";
		public projectConfig(String pgid){
			this.pgid = pgid;
		}
	}
    
    /**
     * addProcress 新增一個單元
     * @param pgid 
     * @param className
     * @return boolean
     */
    public static boolean addProcress(String pgid, String className){
        boolean modiFlag = false;
        try{
            Document pSetDocu = xmlUtility.getModiXMLDocu(jspInitInformation.procFileName(configFile)
            , jspInitInformation.getLocalRootDir());
            Node am = getMainRoot(pSetDocu);
            // A Processes element without children counts as missing, so nothing is written.
            if(null==am){
                return false;
            }//end of if
            // The result is ignored: when no entry matches, the document is simply unchanged.
            removeProcress(pSetDocu,am,pgid);            
            org.w3c.dom.Element ne = pSetDocu.createElement(processTag);
            org.w3c.dom.Element pgid_ne = pSetDocu.createElement(pgidTag);
            org.w3c.dom.Element className_ne = pSetDocu.createElement(classNameTag);
            pgid_ne.appendChild(pSetDocu.createTextNode(pgid));
            className_ne.appendChild(pSetDocu.createTextNode(className));
            ne.appendChild(pgid_ne);
            ne.appendChild(className_ne);
            am.appendChild(ne);
            xmlUtility.outputXML(pSetDocu
                    , jspInitInformation.procFileName(configFile), jspInitInformation.getLocalRootDir());
            modiFlag = true;
        }catch(Exception exp){
            exp.printStackTrace();
            com.beldevio.mithra.system.mthSysMsg.addExceptionNotifyMessage(exp);
        }catch(Throwable exp){
            exp.printStackTrace();
        }//end of try-catch
        return (modiFlag);
    }
    
	public static Node findNode(NodeList nlist, projectConfig pc){
		Node rnode = null;
		// Returns the first child named Process, ignoring case, whose pgid value equals the key
		// ignoring case; entries lacking either child are skipped.
		for( int i = 0; i < nlist.getLength(); i++ ) {	
			Node node = nlist.item(i);
			String nname = node.getNodeName();
			if(false != nname.equalsIgnoreCase("Process") ) {
				try{
					Node pgidn = xmlUtility.findNode(node.getChildNodes(), "pgid");
					Node classn = xmlUtility.findNode(node.getChildNodes(), "Class");
					if(null!=pgidn&&null!=classn){
						String fpgid = xmlUtility.getTagValue(pgidn);
						if(true == fpgid.equalsIgnoreCase(pc.pgid) ){
							rnode = node;
							break;
						}//end if
					}//end if
				}catch(Exception exp){							
				}//end try-catch
			}//end if
		}
		return rnode;
	}
	
	/**
     * 取得此設定檔的主要rootTag
     * @return(Node) 主要根節點
     * @param (Document)pSetDocu doc物件
     */
    public static Node getMainRoot(Document pSetDocu){
        // The root tag name is fixed here rather than read from a field.
        Node am = pSetDocu.getElementsByTagName("Processes").item(0);
        if(null!=am&&false != am.hasChildNodes()){
            return am;
        }else{
            return null;
        }//end if-else
    }
    
	public static boolean removeProcress(Document pSetDocu
    ,Node am, String pgid){
        boolean modiFlag = false;
        try{
            NodeList nl = am.getChildNodes();
            Node node = findNode(nl,new projectConfig(pgid));
            if(null!=node){
                // The backup is written before removal, so the ".bak" file still holds the removed
                // entry.
                xmlUtility.outputXML(pSetDocu
                        , jspInitInformation.procFileName(configFile+".bak"), jspInitInformation.getLocalRootDir());
                am.removeChild(node);
                xmlUtility.outputXML(pSetDocu
                        , jspInitInformation.procFileName(configFile), jspInitInformation.getLocalRootDir());
                modiFlag = true;
            }
        }catch(Exception exp){
            exp.printStackTrace();
            com.beldevio.mithra.system.mthSysMsg.addExceptionNotifyMessage(exp);
        }catch(Throwable exp){
            exp.printStackTrace();
        }//end of try-catch
        return (modiFlag);
    }
	
	/**
	 * Unlike the other overload, errors while loading the file reach the caller.
	 */
	public static boolean removeProcress(String pgid)
	throws Exception{
		Document pSetDocu = xmlUtility.getModiXMLDocu(jspInitInformation.procFileName(configFile)
        , jspInitInformation.getLocalRootDir());
		Node am = getMainRoot(pSetDocu);
        if(null==am){
            return false;
        }//end of if
		return (removeProcress(pSetDocu,am,pgid));
    }	
}
